/*
 * Contract for loading data from a URL, tagged with an event code.
 */
package com.garritia.vifi.presenter;

public interface MainPresenter {

	void loadData(String url, int event_tag, boolean isSwipeRefresh);
}
