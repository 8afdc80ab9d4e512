/*
 * Hosts EditUserInfoFragment in edit_userinfo_layout and passes it the integer CHECKID extra
 * through the fragment's constructor. The status bar is made translucent on API 19 and above.
 */
package com.garritia.vifi.activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.garritia.vifi.R;
import com.garritia.vifi.framents.EditUserInfoFragment;

public class EditUserInfoActivity extends FragmentActivity{
	private FragmentManager fragmentManager;
	private int checkId;
	private final String CHECKID = "CHECKID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info_layout);
		// A missing extra gives 0.
		checkId = getIntent().getIntExtra(CHECKID, 0);
		initStatusBar();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTramsaction = fragmentManager.beginTransaction();
		Fragment fragment = new EditUserInfoFragment(checkId);
		fragmentTramsaction.replace(R.id.edit_userinfo_layout, fragment);
		fragmentTramsaction.commit();
		
	}
	private void initStatusBar() {
		// 实现状态栏透明
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
}
