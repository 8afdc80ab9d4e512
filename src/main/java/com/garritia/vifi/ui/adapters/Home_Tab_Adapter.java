/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at the given position to the
 * pager container and returns that view as its key, isViewFromObject matches keys by identity, and
 * destroyItem removes the same view. Each page's five text views are shown or hidden from the
 * scrollNoShow flag at the moment the page is instantiated.
 */
package com.garritia.vifi.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.vifi.R;

import java.util.ArrayList;

public class Home_Tab_Adapter extends PagerAdapter {
    private ArrayList<View> viewContainter;
    private boolean scrollNoShow;// 页面图片上的文字是否隐藏

    public Home_Tab_Adapter(ArrayList<View> views, boolean scrollNoShow) {
        viewContainter = views;
        this.scrollNoShow = scrollNoShow;
    }

    @Override
    public int getCount() {
        return viewContainter.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewContainter.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = viewContainter.get(position);
        // The flag is applied only here, so setScrollNoShow affects pages instantiated afterwards;
        // pages already attached keep their current visibility.
        showText(v, !scrollNoShow);
        container.addView(v);
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setScrollNoShow(boolean scrollNoShow) {
        this.scrollNoShow = scrollNoShow;
    }

    /**
     * Every page view must contain textView0 to textView4, since each lookup result is used
     * directly.
     */
    private void showText(View v, boolean isShow) {
        if (!isShow) {
            v.findViewById(R.id.textView0).setVisibility(View.GONE);
            v.findViewById(R.id.textView1).setVisibility(View.GONE);
            v.findViewById(R.id.textView2).setVisibility(View.GONE);
            v.findViewById(R.id.textView3).setVisibility(View.GONE);
            v.findViewById(R.id.textView4).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.textView0).setVisibility(View.VISIBLE);
            v.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            v.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
            v.findViewById(R.id.textView3).setVisibility(View.VISIBLE);
            v.findViewById(R.id.textView4).setVisibility(View.VISIBLE);
        }
    }
}
