/*
 * Hosts two child fragments, ConnectingOperationFragment and AppShortcutFragment, each placed into
 * its own container of this fragment's layout during onCreateView. Visibility changes, flow
 * refreshes, connect requests and listener registration are forwarded to the operation fragment,
 * and activity results are passed down to a child. setOnRegisterListener can create the operation
 * fragment before the view exists, and the view setup reuses that instance. The shortcut fragment
 * is recreated on each view creation.
 */
package com.garritia.vifi.networking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;

public class ConnectingFragment extends LazyLoadFragment {

	private static final String TAG = ConnectingFragment.class.getSimpleName();
	private Context mContext;
	private View mParentView;

	/**
	 * May be created before onCreateView so a listener can be attached ahead of time.
	 */
	private ConnectingOperationFragment mOperationFragment;
	private AppShortcutFragment mAppShortcutFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		print("oncreate");

		mContext = getActivity();

		mParentView = LayoutInflater.from(mContext).inflate(
				R.layout.networking_fragment_layout, container, false);
		initOperationFragment();
		initShortcutFragment();

		return mParentView;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void onVisible() {
		if (mOperationFragment != null) {
			// Relays this fragment's visibility to the operation child through its visible hint,
			// then refreshes the flow view.
			mOperationFragment.setUserVisibleHint(true);
		}

		refreshLeftFlow();
	}

	@Override
	protected void onInvisible() {
		if (mOperationFragment != null) {
			mOperationFragment.setUserVisibleHint(false);
		}

		super.onInvisible();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go to the shortcut fragment, which started AddAppShortcutActivity through this
		// fragment and checks the request code itself; the operation fragment gets them only while
		// no shortcut fragment exists.
		if (mAppShortcutFragment != null) {
			mAppShortcutFragment.onActivityResult(requestCode, resultCode, data);
		} else if (mOperationFragment != null) {
			mOperationFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initOperationFragment() {
		Bundle bundle = null;
		// Reuses any instance made earlier by setOnRegisterListener, so the listener registered on
		// it is kept.
		if (mOperationFragment == null) {
			mOperationFragment = new ConnectingOperationFragment();
		}

		commitFragment(mOperationFragment, R.id.connecting_operation_fragment_view,
				bundle);
	}

	private void initShortcutFragment() {
		Bundle bundle = null;
		// A fresh instance each time the view is created; the replace in commitFragment swaps out
		// any earlier one in that container.
		mAppShortcutFragment = new AppShortcutFragment();
		commitFragment(mAppShortcutFragment, R.id.shortcut_fragment_view, bundle);
	}

	/**
	 * replace first removes whatever sits in the container, and commit schedules the transaction
	 * rather than running it at once, so the child's views appear after this method returns.
	 */
	protected void commitFragment(Fragment f, int rId, Bundle bundle) {
		// 添加或提交Fragment
		f.setArguments(bundle);
		FragmentManager fm = getChildFragmentManager();

		final FragmentTransaction ft = fm.beginTransaction();
		ft.replace(rId, f);

		ft.commit();

	}

	public void setOnRegisterListener(ConnectingOperationFragment.OnRegisterListener onRegisterListener) {
		// Creates the operation fragment in the same way initOperationFragment does, so this may
		// be called before onCreateView.
		if (mOperationFragment == null) {
			mOperationFragment = new ConnectingOperationFragment();
		}
		mOperationFragment.setOnRegisterListener(onRegisterListener);
	}

	public void requestConnectVifi() {
		if (mOperationFragment != null) {
			// Does nothing until the operation fragment exists.
			mOperationFragment.requestConncetVifi();
		}
	}

	private void print(String str) {
		Log.i(TAG, str);
	}

	public void refreshLeftFlow() {
		if (mOperationFragment != null) {
			mOperationFragment.refreshFlowView();
		}
	}
}
