/*
 * Contract for supplying the fragments shown in the home pager.
 */
package com.garritia.vifi.interactor;

import android.support.v4.app.Fragment;

import java.util.List;

public interface HomeInteractor {
    List<Fragment> getPagerFragments();
}
