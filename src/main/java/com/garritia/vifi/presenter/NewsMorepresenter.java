/*
 * Presenter for loading further news pages and reporting ad events.
 */
package com.garritia.vifi.presenter;

public interface NewsMorepresenter {
    void initialized(String requestTag, final int event_tag, final int page, boolean isSwipeRefresh);

    void adEvent(String ad_id, String event_msg);
}
