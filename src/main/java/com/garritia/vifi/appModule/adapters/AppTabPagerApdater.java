/*
 * Creates the three app tab fragments by position, keeps each one in mAppBaseFragments, and passes
 * every download broadcast on to the fragments created so far.
 */
package com.garritia.vifi.appModule.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garritia.vifi.appModule.fragment.AppBaseFragment;
import com.garritia.vifi.appModule.fragment.AppChoicenessFragment;
import com.garritia.vifi.appModule.fragment.AppFoundFragment;
import com.garritia.vifi.appModule.fragment.AppGameFragment;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;

public class AppTabPagerApdater extends FragmentPagerAdapter implements OnReceiveBroadcastListener{
	
	/**
	 * Indexed by page position and filled only by getItem.
	 */
	AppBaseFragment[] mAppBaseFragments = new AppBaseFragment[3];

	public AppTabPagerApdater(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int arg0) {
		AppBaseFragment fragment = null;
		switch (arg0) {
		case 0:
			fragment  = new AppFoundFragment();
			break;
		case 1:
			fragment = new AppChoicenessFragment();
			break;
		case 2:
			fragment = new AppGameFragment();
			break;
		default:
			fragment = null;
			break;
		}
		// FragmentPagerAdapter calls getItem only for pages its FragmentManager does not already
		// hold, so a fragment restored by the manager is not stored here.
		mAppBaseFragments[arg0] = fragment;
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

	// pages are kept alive, so nothing is destroyed
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public void onReceiveDownloadBroadcast(Context context, Intent intent) {
		// Null slots are pages that have not been created yet.
		for (AppBaseFragment fragment : mAppBaseFragments) {
			if (fragment != null) {
				fragment.onReceiveDownloadBroadcast(context, intent);
			}
		}
	}
}
