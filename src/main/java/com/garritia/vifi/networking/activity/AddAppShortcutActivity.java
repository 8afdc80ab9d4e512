/*
 * Lets the user pick installed user apps to add as shortcuts. onCreate builds the views, then a
 * CommonTask runs doingOperate to fetch app info and passes the result to resultOperate. That
 * method keeps only user apps, drops packages already saved and this app itself, and hands the
 * rest to a ShortCutAdapter with the saved-shortcut count. The confirm button returns the
 * adapter's selections as the ADD_SHORTCUT extra with RESULT_OK. If saved plus selected would
 * exceed MAX_APP_SHORTCUT, it shows a toast and stays open instead.
 */
package com.garritia.vifi.networking.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.networking.adapter.ShortCutAdapter;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTask.CommonTaskListener;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.apkInfo.AppInfo;
import com.garritia.vifi.tools.apkInfo.PackageInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Activity 用于添加应用快捷方式.
 *  
 */
public class AddAppShortcutActivity extends Activity {

	public static final String ADD_SHORTCUT = "add_shortcut";
	public static final int MAX_APP_SHORTCUT = 12; // 应用程序快捷方式最大数量...
	
	private ShortCutAdapter mUserAdapter;
	private List<AppInfo> mUserAppInfos;
	private GridView mUserShortCutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_shortcut_add);
		// initViews must run first because initData passes mUserShortCutView to the task and the
		// callback fills it; reversing the order would hand over null.
		initViews();
		initData();
	}

	private void initViews() {
		initStatusBar();
		initTitle();
		mUserShortCutView = (GridView) findViewById(R.id.app_user_shortcut_gridview);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initStatusBar() { 
		// The runtime check keeps the flag off pre-KitKat devices; the TargetApi annotation alone
		// only silences lint.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void initData() {
		CommonTask task = new CommonTask(this, mUserShortCutView,
				getString(R.string.loading), false, new CommonTaskListener() {

					@Override
					public void resultOperate(Context context, Object obj) {
						// The cast depends on requestAppInfo returning a List of AppInfo; anything
						// else fails here with a ClassCastException.
						List<AppInfo> allAppInfos = (List<AppInfo>) obj;
						mUserAppInfos = new ArrayList<AppInfo>();
						for (AppInfo appInfo : allAppInfos) {
							if (appInfo.isUserApp()) {
								mUserAppInfos.add(appInfo);
							}
						}
						filterAppInfo(mUserAppInfos);
						initShortCut(mUserAppInfos);
					}

					@Override
					public void resultCancel(Context context) {}

					@Override
					public Object doingOperate() {
						return PackageInfoHelper.getInstance().requestAppInfo();
					}
				});
		CommonTask.executeAsyncTask(task, new Void[0]);
	}

	private void initShortCut(List<AppInfo> mApps) {
		mUserShortCutView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		List<String> saveList = SharedPreferencesUtil.getSavedPackageNames(); // 已有快捷方式列表
		mUserAdapter = new ShortCutAdapter(AddAppShortcutActivity.this, mApps, saveList.size());
		mUserShortCutView.setAdapter(mUserAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void filterAppInfo(List<AppInfo> mApps) {
		
		List<String> packageNames = SharedPreferencesUtil.getSavedPackageNames();
		if (packageNames != null) {
			// Walks backwards so removing index i never shifts an element that has not been
			// visited yet; a forward loop would skip the item after each removal.
			for (int i = mApps.size() - 1; i >= 0; i--) {
				if (packageNames.contains(mApps.get(i).getPackageName())) {
					mApps.remove(i);
				}
			}
		}
		String thisPackageName = getPackageName(); // 本应用不作为快捷方式提供,从列表中删除
		// Same backward walk; this also removes any duplicate entries for this app's package.
		for (int i = mApps.size() - 1; i >= 0; i--) {
			if (thisPackageName.equals(mApps.get(i).getPackageName())) {
				mApps.remove(i);
			}
		}
	}

	private void initTitle() {
		 View btn_left = findViewById(R.id.short_cut_left_btn);
		 View btn_right = findViewById(R.id.short_cut_right_btn);

		 btn_left.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View arg0) {
				 finish();
			 } 
		 });

		 btn_right.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View arg0) {
				 // If loading has not finished, the adapter is null and the button just closes
				 // without setting a result.
				 if (mUserAdapter != null) {
					 List<String> saveList = SharedPreferencesUtil.getSavedPackageNames(); // 已有快捷方式列表
					 // Example: 9 saved plus 4 selected gives 13, which exceeds 12, so a toast is
					 // shown and the screen stays open; 9 plus 3 gives 12, which is accepted.
					 if (mUserAdapter.getSelectedItems().size() + saveList.size() > MAX_APP_SHORTCUT) {
						 Toast.makeText(AddAppShortcutActivity.this, R.string.app_short_over_count, Toast.LENGTH_SHORT).show();
						 return; 
					 } else {
						 Intent intent = new Intent();
						 intent.putExtra(ADD_SHORTCUT, mUserAdapter.getSelectedItems());
						 setResult(RESULT_OK, intent);
					 }
				 }
				 finish();
			 }
		 });
	}
}
