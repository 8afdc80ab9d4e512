/*
 * Contract for a refresh view: register a refresh listener and toggle its refreshing state.
 */
package com.obnolia.pagerv.refresh;

public interface IPageRefreshView {
    void setListener(final OnPageRefreshListener listener);
    public void showRefreshView(boolean refreshing);
}
