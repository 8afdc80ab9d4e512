/*
 * Callbacks a screen implements to show loading, errors and network failure.
 */
package com.garritia.vifi.view.base;

public interface BaseView {

    void showLoading(String msg);
    void hideLoading();
    void showException(String msg);
    void showNetError();
    void showError(String msg);
}
