/*
 * Pages are served from the list passed in, with page n being the fragment at index n of that
 * list.
 */
package com.garritia.vifi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each.
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = null;

    public VPFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes to it are seen by the pager on its next
        // query.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager asks for no items.
        return mFragments == null ? 0 : mFragments.size();
    }
}
