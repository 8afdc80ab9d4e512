/*
 * ButterKnife binding for ViewHolder2: the constructor fills its title, source and tag text views
 * from the row view, and unbind nulls them. Those three fields are what bindView writes for rows
 * of view type 1. A missing or mistyped view makes the lookup throw, and a second unbind throws
 * IllegalStateException.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

public class MainActivity$ViewHolder2_ViewBinding<T extends MainActivity.ViewHolder2> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder2_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes a field description that the library uses in its error message when
        // the view cannot be found.
        target.title_02_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_02_title_textView, "field 'title_02_TextView'", TextView.class);
        target.from_02_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_02_from_textView, "field 'from_02_TextView'", TextView.class);
        target.tag_02_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_02_tag_textView, "field 'tag_02_TextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title_02_TextView = null;
        target.from_02_TextView = null;
        target.tag_02_TextView = null;

        this.target = null;
    }
}
