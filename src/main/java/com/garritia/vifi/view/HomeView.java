/*
 * Declares one callback that receives a list of fragments to set up.
 */
package com.garritia.vifi.view;

import android.support.v4.app.Fragment;

import java.util.List;

public interface HomeView {
    void initializeViews(List<Fragment> fragmentList);
}
