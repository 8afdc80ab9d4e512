/*
 * Hosts one AppFragment in a container and gives out a DownloadHelper through the IDownloadHelper
 * interface. onCreate first sets the layout and makes the status bar translucent on KitKat and
 * later. It then binds the download service, registers the download receiver, and adds or shows
 * the fragment in one committed transaction. onDestroy unregisters the receiver and unbinds the
 * service, so the helper lives exactly as long as the activity.
 */
package com.garritia.vifi.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.fragment.AppFragment;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;

public class APPContentActivty extends FragmentActivity implements
		DownloadHelper.IDownloadHelper {
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	
	private AppFragment mAppFragment;
	/**
	 * Built in onCreate and handed out by getDownloadHelper; it stays null until onCreate has run.
	 */
	private DownloadHelper mDownloadHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcontent_layout);
		initStatusBar();
		initDownloadHelper();

		fragmentManager = getSupportFragmentManager();
		//开始一个事务
		transaction = fragmentManager.beginTransaction();
		// showAppFragment only queues an add or show on the given transaction, so it must run
		// before commit for the fragment to appear.
		showAppFragment(transaction);
		//提交事务 开启
		transaction.commit();
	}
	
	private void initStatusBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on the helper created in onCreate, so the teardown order mirrors the setup.
		detroyDownloadHelper();
	}

	private void initDownloadHelper() {
		mDownloadHelper = new DownloadHelper(this);
		// Binding comes before receiver registration; teardown runs in reverse order: unregister
		// first, then unbind.
		mDownloadHelper.bindDownloadService();
		mDownloadHelper.registerDownloadReceiver();
		mDownloadHelper.setOnReceiveBroadcastListener(new OnReceiveBroadcastListener() {
			@Override
			public void onReceiveDownloadBroadcast(Context context, Intent intent) {
				String action = intent.getAction();
				if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString().equals(action)) {
				}
			}
		});
	}
	
	private void detroyDownloadHelper() {
		mDownloadHelper.unregisterDownloadReceiver();
		mDownloadHelper.unBindDownloadService();
	}

	
	/**
	 * 添加app模块
	 * 
	 * @param transaction
	 */
	private void showAppFragment(FragmentTransaction transaction) {
		// After the activity is recreated, the fragment manager restores the fragment into its
		// container. Looking it up by container id finds that copy and avoids adding a second one.
		if (mAppFragment == null) {
			mAppFragment = (AppFragment) fragmentManager.findFragmentById(R.id.appcontent_all_framelayout);
		}
		if (mAppFragment == null) {
			mAppFragment = new AppFragment();
			transaction.add(R.id.appcontent_all_framelayout, mAppFragment);
		} else {
			// A fragment that already exists is shown rather than added again.
			transaction.show(mAppFragment);
		}
	}

	
	@Override
	public DownloadHelper getDownloadHelper() {
		// Returns null if called before onCreate has built the helper.
		return mDownloadHelper;
	}
}
