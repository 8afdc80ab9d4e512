/*
 * Hosts an EditUserInfoFragment in its layout and tells it which edit item to show through the
 * index passed in the launching intent's CHECKID extra.
 */
package com.garritia.vifi.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.fragment.EditUserInfoFragment;

/**
 * 功能:编辑用户信息
 */
public class EditUserInfoActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	private final String CHECKID = "CHECKID";
	private int checkId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info_layout);
		// 某编辑项Fragment索引
		checkId = this.getIntent().getIntExtra("CHECKID", 0);
		initStatusBar();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTramsaction = fragmentManager
				.beginTransaction();
		// The fragment gets the index through its constructor; it is 0 when the intent has no
		// CHECKID extra.
		Fragment fragment = new EditUserInfoFragment(checkId);
		fragmentTramsaction.replace(R.id.edit_userinfo_layout, fragment);
		// The transaction is not added to the back stack, so the back key leaves the activity
		// rather than removing the fragment.
		fragmentTramsaction.commit();
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //设置状态栏为透明
		}
	}
}
