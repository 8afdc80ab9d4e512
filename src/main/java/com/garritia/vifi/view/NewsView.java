/*
 * Adds to BaseView callbacks for appending more news data at a list position and for reporting no
 * network with a message and request key.
 */
package com.garritia.vifi.view;

import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.view.base.BaseView;

public interface NewsView extends BaseView {
    void addMoreListData(NewsHomeBean newsHomeBean, int position);

    void noNetWork(String msg, int requestKey);
}
