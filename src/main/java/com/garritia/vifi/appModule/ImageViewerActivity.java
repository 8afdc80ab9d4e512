/*
 * Shows images through a BannerFragment built from the launching intent's extras. It starts at the
 * "offset" index with auto scroll turned off, and closes on any image tap.
 */
package com.garritia.vifi.appModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.fragment.BannerFragment;
import com.garritia.vifi.appModule.fragment.listener.OnImageItemClickedListener;

public class ImageViewerActivity extends FragmentActivity
{
	public static final String URLS = "urls";
	public static final String OFFSET = "offset";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_layout);
		showBannerView();
	}

	private void showBannerView()
	{
		BannerFragment bannerFragment = new BannerFragment();
		// The intent extras, including the urls and offset keys, become the fragment's arguments;
		// a missing offset starts at index 0.
		bannerFragment.setArguments(getIntent().getExtras());
		bannerFragment.setAutoScroll(false);
		int offset = bannerFragment.getArguments().getInt(OFFSET, 0);
		bannerFragment.setOffset(offset);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
		beginTransaction.replace(R.id.image_viewer_group, bannerFragment);
		beginTransaction.commit();
		// Tapping any image, whatever its position, finishes the activity.
		bannerFragment.setOnItemClickListener(new OnImageItemClickedListener()
		{
			@Override
			public void onImageItemClicked(int position, View view)
			{
				finish();
			}
		});
	}
}
