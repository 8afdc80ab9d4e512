/*
 * Looks up three required views by id in the row view and stores them in the holder's fields;
 * unbind sets each field back to null and drops the holder.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

/**
 * Binds the title, cover and play button of the landscape video row.
 */
public class MainActivity$ViewHolder5_ViewBinding<T extends MainActivity.ViewHolder5> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder5_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row or the view has another
        // type, and the quoted text names the field in that error.
        target.title_05_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_05_title_textView22, "field 'title_05_TextView'", TextView.class);
        target.layout_05_ImageView = Utils.findRequiredViewAsType(source, R.id.news_child_05_banner_image_view, "field 'layout_05_ImageView'", ImageView.class);
        target.play_05_ImageView = Utils.findRequiredViewAsType(source, R.id.news_child_05_play_imageView4, "field 'play_05_ImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder5 target = this.target;
        // A second unbind throws here, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.title_05_TextView = null;
        target.layout_05_ImageView = null;
        target.play_05_ImageView = null;

        this.target = null;
    }
}
