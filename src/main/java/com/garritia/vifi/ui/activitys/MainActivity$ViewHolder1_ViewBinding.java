/*
 * ButterKnife binding for ViewHolder1: the constructor looks up its title text view and banner
 * image in the row view and assigns them to the holder, and unbind nulls both fields and the
 * target. findRequiredViewAsType throws if either view is missing or has the wrong type.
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

public class MainActivity$ViewHolder1_ViewBinding<T extends MainActivity.ViewHolder1> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder1_ViewBinding(T target, View source) {
        this.target = target;

        target.title_01_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_01_title_textView22, "field 'title_01_TextView'", TextView.class);
        target.layout_01_ImageView = Utils.findRequiredViewAsType(source, R.id.news_child_01_banner_image_view, "field 'layout_01_ImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder1 target = this.target;
        // Calling unbind twice throws, because the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.title_01_TextView = null;
        target.layout_01_ImageView = null;

        this.target = null;
    }
}
