/*
 * Declares callbacks for replacing list data and navigating to news detail.
 */
package com.garritia.vifi.view;

import com.garritia.vifi.view.base.BaseView;

public interface FoundView extends BaseView{
    void refreshListData(String data);

    void navigateToNewsDetail();
}
