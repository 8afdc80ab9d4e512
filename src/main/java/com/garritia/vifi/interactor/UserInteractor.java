/*
 * Declares a single request for loading user data, tagged by event.
 */
package com.garritia.vifi.interactor;

public interface UserInteractor {
    void getCommonData(String requestTag, int event_tag);
}
