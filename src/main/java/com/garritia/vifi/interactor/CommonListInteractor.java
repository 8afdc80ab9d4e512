/*
 * Contract for loading list data from a URL under an event tag.
 */
package com.garritia.vifi.interactor;

public interface CommonListInteractor {

    void getCommonData(String url, int event_tag);

}
