/*
 * Callback for a click on an image item, giving the item's index and the clicked view.
 */
package com.garritia.vifi.appModule.fragment.listener;

import android.view.View;

public interface OnImageItemClickedListener {
	public void onImageItemClicked(int index, View view);
}
