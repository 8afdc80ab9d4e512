/*
 * Extends the base view contract with one callback that takes refreshed string data.
 */
package com.garritia.vifi.view;

import com.garritia.vifi.view.base.BaseView;

public interface MainView extends BaseView {
    void refreshData(String data);
}
