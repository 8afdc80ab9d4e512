/*
 * Callback that loads one page, given the previous page's last sort value.
 */
package com.obnolia.pagerv.helper;

public interface OnPageListener<K>{
    void loadPage(K lastSortValue);
}
