/*
 * Callbacks for the welcome screen: guide data as JSON text, an error message, and a move to the
 * home page.
 */
package com.garritia.vifi.view;

public interface WelcomeView {

    void loadGuideSuccess(String jsonStr);

    void loadGuideError(String error);

    void navigateToHomePage();

}
