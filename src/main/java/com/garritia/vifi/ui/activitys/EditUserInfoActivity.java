/*
 * Hosts one EditUserInfoFragment chosen by the EXTRA_TYPE int of the launching intent and returns
 * the edited value as an activity result. The fragment reports through OnChangeValueListener; the
 * activity then stores the type and the value, as a string, with RESULT_OK and finishes.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.fragment.EditUserInfoFragment;

public class EditUserInfoActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	public static final String EXTRA_VALUE = "value";
	public static final String EXTRA_TYPE = "type";
	/**
	 * Type codes a caller puts in EXTRA_TYPE; the activity passes the code to the fragment
	 * unchanged.
	 */
	public static final int TYPE_NICKNAME = 2;
	public static final int TYPE_SEX = 3;
	public static final int TYPE_PHONE = 5;
	private int checkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info_layout);
		// A missing extra gives 0, which matches none of the TYPE constants here.
		checkId = getIntent().getIntExtra(EXTRA_TYPE, 0);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTramsaction = fragmentManager.beginTransaction();
		Fragment fragment = new EditUserInfoFragment(checkId, new EditUserInfoFragment.OnChangeValueListener() {

			@Override
			public void onChageValue(int type, Object value) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_TYPE, type);
				// String.valueOf turns any value into text, so a null value comes back as the
				// string "null".
				intent.putExtra(EXTRA_VALUE, String.valueOf(value));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		fragmentTramsaction.replace(R.id.edit_userinfo_layout, fragment);
		fragmentTramsaction.commit();
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
