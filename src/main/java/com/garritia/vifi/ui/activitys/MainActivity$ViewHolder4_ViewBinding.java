/*
 * ButterKnife binding for ViewHolder4, the three-picture row: the constructor looks up the title,
 * source, tag and ad hint text views and three image views, and unbind nulls all seven fields and
 * the target. bindView fills the image views in list order and shows the hint view only for ads.
 * Any missing or mistyped view makes the lookup throw.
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

public class MainActivity$ViewHolder4_ViewBinding<T extends MainActivity.ViewHolder4> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder4_ViewBinding(T target, View source) {
        this.target = target;

        target.title_04_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_04_title_textView, "field 'title_04_TextView'", TextView.class);
        // The source and tag views use ids ending in 1, unlike the other holders' bindings.
        target.from_04_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_04_from_textView1, "field 'from_04_TextView'", TextView.class);
        target.tag_04_TextView = Utils.findRequiredViewAsType(source, R.id.news_child_04_tag_textView1, "field 'tag_04_TextView'", TextView.class);
        target.news_child_04_title_textView_hint = Utils.findRequiredViewAsType(source, R.id.news_child_04_title_textView_hint, "field 'news_child_04_title_textView_hint'", TextView.class);
        // The image views come from ids imageView1 to imageView3, matching picture indexes 0 to 2
        // in bindView.
        target.layout_04_1_ImageView = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'layout_04_1_ImageView'", ImageView.class);
        target.layout_04_2_ImageView = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'layout_04_2_ImageView'", ImageView.class);
        target.layout_04_3_ImageView = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'layout_04_3_ImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder4 target = this.target;
        // Calling unbind again after the target was cleared throws, so each binding unbinds once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title_04_TextView = null;
        target.from_04_TextView = null;
        target.tag_04_TextView = null;

        target.news_child_04_title_textView_hint = null;

        target.layout_04_1_ImageView = null;
        target.layout_04_2_ImageView = null;
        target.layout_04_3_ImageView = null;

        this.target = null;
    }
}
