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
 * ButterKnife binding for ViewHolder3: the constructor looks up its title, source and tag text
 * views and one image view, and unbind clears them and the target. bindView fills these four
 * fields for rows of view type 2, loading the home picture into the image view. A required view
 * that is missing or has the wrong type makes construction throw.
 */
public class MainActivity$ViewHolder3_ViewBinding<T extends MainActivity.ViewHolder3> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder3_ViewBinding(T target, View source) {
        this.target = target;

        target.title_03_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_03_title_textView, "field 'title_03_TextView'", TextView.class);
        target.from_03_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_03_from_textView, "field 'from_03_TextView'", TextView.class);
        target.tag_03_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_03_tag_textView, "field 'tag_03_TextView'", TextView.class);
        target.layout_03_ImageView = Utils.findRequiredViewAsType(source, R.id.news_child_03_imageView, "field 'layout_03_ImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder3 target = this.target;
        // The null check on target makes a repeated unbind fail with IllegalStateException instead
        // of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title_03_TextView = null;
        target.from_03_TextView = null;
        target.tag_03_TextView = null;
        target.layout_03_ImageView = null;

        this.target = null;
    }
}
