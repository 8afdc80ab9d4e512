/*
 * Presenter whose start method takes a request tag and an event tag.
 */
package com.garritia.vifi.presenter;

public interface UserPresenter {

    void initialized(String requestTag ,final int event_tag);

}
