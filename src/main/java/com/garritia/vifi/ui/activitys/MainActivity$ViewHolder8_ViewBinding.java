/*
 * Stores four views of the row in the holder's fields when constructed; unbind clears them and
 * then its own reference to the holder, after which calling unbind again throws.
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
 * Binds the source, date, title and picture of the picture-and-text row.
 */
public class MainActivity$ViewHolder8_ViewBinding<T extends MainActivity.ViewHolder8> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder8_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes the field name as text, which findRequiredViewAsType puts into its
        // exception when the id is absent or the view has another type.
        target.from_08_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_08_from_textView, "field 'from_08_TextView'", TextView.class);
        target.tag_08_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_08_tag_textView, "field 'tag_08_TextView'", TextView.class);
        target.title_08_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_08_title_textView, "field 'title_08_TextView'", TextView.class);
        target.layout_08_ImageView = Utils.findRequiredViewAsType(source, R.id.news_child_08_imageView, "field 'layout_08_ImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder8 target = this.target;
        // Fails if the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.from_08_TextView = null;
        target.tag_08_TextView = null;
        target.title_08_TextView = null;
        target.layout_08_ImageView = null;

        this.target = null;
    }
}
