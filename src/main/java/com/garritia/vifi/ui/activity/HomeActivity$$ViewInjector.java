/*
 * Binds HomeActivity's six injected view fields to views found by id in source, and clears them
 * again. inject looks up each id through the ButterKnife Finder and casts the view to the field's
 * type. reset nulls the same six fields, so the two methods must list the same fields.
 */
package com.garritia.vifi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XViewPager;
import com.garritia.vifi.R;

public class HomeActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source, and its text names the field for
     * that error. A view of the wrong type fails at the cast instead; showFindViFiView is a plain
     * View and needs no cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.garritia.vifi.ui.activity.HomeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_container, "field 'mViewPager'");
        target.mViewPager = (XViewPager) view;
        view = finder.findRequiredView(source, R.id.main_title_layout, "field 'titleFrameLayout'");
        target.titleFrameLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.connect_vifi_button, "field 'connectViFiButton'");
        target.connectViFiButton = (Button) view;
        view = finder.findRequiredView(source, R.id.home_find_vifi_layout, "field 'showFindViFiView'");
        target.showFindViFiView = view;
        view = finder.findRequiredView(source, R.id.home_connect_vifi_imageView4, "field 'connectViFiImageView'");
        target.connectViFiImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.main_title_textView, "field 'titleTextView'");
        target.titleTextView = (TextView) view;
    }

    public static void reset(com.garritia.vifi.ui.activity.HomeActivity target) {
        target.mViewPager = null;
        target.titleFrameLayout = null;
        target.connectViFiButton = null;
        target.showFindViFiView = null;
        target.connectViFiImageView = null;
        target.titleTextView = null;
    }
}
