/*
 * Lazy-loading fragment whose lazyLoad hook is left empty.
 */
package com.garritia.vifi.ui.fragments;

import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;

public class MainNewsFragment extends LazyLoadFragment {

    @Override
    protected void lazyLoad() {
    }
}
