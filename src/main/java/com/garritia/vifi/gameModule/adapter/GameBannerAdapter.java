/*
 * Pages a fixed list of ImageViews in a ViewPager, adding the view for a position when its page is
 * created and removing it when the page is destroyed.
 */
package com.garritia.vifi.gameModule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的页面适配器：每页一张 ImageView
 */
public class GameBannerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public GameBannerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view so it can be added again when the page comes back into range.
        container.removeView((View) object);
    }
}
