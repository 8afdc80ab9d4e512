/*
 * Contract for tagged data loading and for handling list item clicks.
 */
package com.garritia.vifi.presenter;

public interface TestPresenter {

	void loadData(String url, int event_tag, boolean isSwipeRefresh);

	void onItemClickListener(int position, Object entity);

}
