/*
 * Sets the holder's two fields from the row view when constructed and nulls them again in unbind.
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
 * Binds the title and picture of the small landscape picture row; it reuses the ids of the single-image row.
 */
public class MainActivity$ViewHolder7_ViewBinding<T extends MainActivity.ViewHolder7> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder7_ViewBinding(T target, View source) {
        this.target = target;

        // Because these ids are shared, the row used with this holder must contain views with both
        // ids and matching types, or the lookup throws.
        target.title_01_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_01_title_textView22, "field 'title_01_TextView'", TextView.class);
        target.layout_01_ImageView = Utils.findRequiredViewAsType(source, R.id.news_child_01_banner_image_view, "field 'layout_01_ImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder7 target = this.target;
        // A second unbind call fails here, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.title_01_TextView = null;
        target.layout_01_ImageView = null;

        this.target = null;
    }
}
