/*
 * Single callback, run when a page refresh is requested.
 */
package com.obnolia.pagerv.refresh;

public interface OnPageRefreshListener {
    void onRefresh();
}
