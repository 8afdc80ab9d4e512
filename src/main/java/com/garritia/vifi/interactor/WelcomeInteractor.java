/*
 * Declares requests for guide images, refreshing the user login and reporting ad events.
 */
package com.garritia.vifi.interactor;

public interface WelcomeInteractor {
    void getGuideImg(String requestTag);
    void refreshUserLogin(String requestTag);

    void adEvent(String ad_id,String event_msg);
}
