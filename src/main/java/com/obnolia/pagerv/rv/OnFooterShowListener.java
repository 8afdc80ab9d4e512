/*
 * Single callback, run when the list footer is shown.
 */
package com.obnolia.pagerv.rv;

public interface OnFooterShowListener {
    void onFooterShow();
}
