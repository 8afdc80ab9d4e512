/*
 * Declares the requests for loading pages of news items, reporting ad events and fetching a novel
 * link.
 */
package com.garritia.vifi.interactor;

public interface NewsMoreListInteractor {
    void getCommonData(String requestTag, int event_tag, int page_num);

    void adEvent(String ad_id,String event_msg);
    void getNovelUrl();
}
