/*
 * Supplies the home screen's pager pages as a fresh list of three new fragments.
 */
package com.garritia.vifi.interactor.impl;

import android.support.v4.app.Fragment;

import com.garritia.vifi.framents.FocusFragment;
import com.garritia.vifi.interactor.HomeInteractor;
import com.garritia.vifi.ui.fragment.MainFragment;
import com.garritia.vifi.ui.fragment.MyInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tab pages, in tab order: home (首页), found (发现), me (我的).
 */
public class HomeInteractorImpl implements HomeInteractor {

    @Override
    public List<Fragment> getPagerFragments() {
        // Each call builds new fragment instances, so no page is shared between calls; list
        // positions 0, 1 and 2 follow this add order.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MainFragment());
        fragments.add(new FocusFragment());
        fragments.add(new MyInfoFragment());
        return fragments;
    }
}
