/*
 * Like the list contract, but with a page number for paged loading.
 */
package com.garritia.vifi.interactor;

public interface CommonNewsMoreListInteractor {

    void getCommonData(String url, int event_tag, int pageNum);

}
