/*
 * Fills five fields of the row holder from the row view when constructed; unbind nulls each of
 * them and then the holder reference, and a second unbind throws.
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
import com.garritia.vifi.music.LrcLayout;

/**
 * Binds the audio row: title, source, play button, lyrics layout and cover.
 */
public class MainActivity$ViewHolder6_ViewBinding<T extends MainActivity.ViewHolder6> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$ViewHolder6_ViewBinding(T target, View source) {
        this.target = target;

        target.lrc_title_TextView = Utils.findRequiredViewAsType(source, R.id.music_title_textView, "field 'lrc_title_TextView'", TextView.class);
        // The field lrc_textView takes the view whose id is news_child_06_from_textView.
        target.lrc_textView = Utils.findRequiredViewAsType(source, R.id.news_child_06_from_textView, "field 'lrc_textView'", TextView.class);
        target.lrc_image_play = Utils.findRequiredViewAsType(source, R.id.news_child_06_play_img, "field 'lrc_image_play'", ImageView.class);
        // Looked up as the app's LrcLayout class, so the row must declare a view of that type
        // under this id, or the lookup throws.
        target.lrc_layout = Utils.findRequiredViewAsType(source, R.id.lrc_layout, "field 'lrc_layout'", LrcLayout.class);
        target.lrc_image_icon = Utils.findRequiredViewAsType(source, R.id.news_child_06_icon_view, "field 'lrc_image_icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.ViewHolder6 target = this.target;
        // Fails if unbind has already run, because target is cleared at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.lrc_title_TextView = null;
        target.lrc_textView = null;
        target.lrc_image_play = null;
        target.lrc_layout = null;
        target.lrc_image_icon = null;

        this.target = null;
    }
}
