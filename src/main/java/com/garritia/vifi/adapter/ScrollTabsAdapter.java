/*
 * Produces tab buttons, each inflated from the tabs layout, sized against the screen width and
 * labelled from tabsList inherited from TabAdapter.
 */
package com.garritia.vifi.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.garritia.vifi.R;

public class ScrollTabsAdapter extends TabAdapter {
	private Activity activity;
	DisplayMetrics dm;

	public ScrollTabsAdapter(Activity activity) {
		this.activity = activity;
		dm = new DisplayMetrics();
		// Screen metrics are read once here and reused for every button.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public View getView(int position) {
		LayoutInflater factory = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Button button = (Button) factory.inflate(R.layout.tabs, null);
		// Five tabs span the screen width, e.g. 1080 pixels gives 216-pixel buttons; the height of
		// 480 is in pixels and the text size of 14 is in sp.
		button.setWidth(dm.widthPixels / 5);
		button.setHeight(480);

		button.setText(tabsList.get(position));
		button.setTextSize(14);
		
		return button;
	}

}
