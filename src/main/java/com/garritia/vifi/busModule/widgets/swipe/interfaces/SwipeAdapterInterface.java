/*
 * Adapters implement this to supply a swipe layout resource id for each position.
 */
package com.garritia.vifi.busModule.widgets.swipe.interfaces;

public interface SwipeAdapterInterface {
	int getSwipeLayoutResourceId(int position);
}
