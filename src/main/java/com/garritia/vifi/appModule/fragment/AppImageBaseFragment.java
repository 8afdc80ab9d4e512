/*
 * Base for fragments that show a row of item views built from an IAppListBean passed in the
 * arguments. onCreateView reads that bean under "app_list_bean", takes the shared Volley
 * ImageLoader and inflates the subclass's layout. It then asks the subclass for the container and
 * its items and adds each item to the container. The order matters: getItemContainer runs after
 * mViewParent is set, and createItems runs after mImageLoader and mAppListBeans are set, because
 * subclasses read them.
 */
package com.garritia.vifi.appModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.garritia.vifi.appModule.beans.IAppListBean;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.appModule.fragment.listener.OnImageItemClickedListener;

import java.util.List;

public abstract class AppImageBaseFragment extends Fragment {

	private static final String TAG = AppImageBaseFragment.class
			.getSimpleName();
	protected View mViewParent;
	protected ImageLoader mImageLoader;

	/**
	 * Null when the fragment has no arguments or no bean under the key, so subclasses must handle
	 * null.
	 */
	protected IAppListBean mAppListBeans;
	protected List<View> mItemViews;
	protected ViewGroup mItemContainer;

	protected OnImageItemClickedListener mOnImageItemClickedListener;

	protected abstract int getViewParentRid();

	protected abstract ViewGroup getItemContainer();

	protected abstract List<View> createItems(ViewGroup container);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		print("onCreateView");

		initSubjectBean();
		initVolleyComponent();
		mViewParent = LayoutInflater.from(getActivity()).inflate(
				 getViewParentRid()
				, container, false);
		// Subclasses look the container up inside mViewParent, so it must be assigned on the line
		// before.
		mItemContainer = getItemContainer();
		mItemViews = createItems(mItemContainer);
		addItems(mItemViews);

		return mViewParent;
	}

	public void setOnImageItemClickedListener(
			OnImageItemClickedListener onImageItemClickedListener) {
		mOnImageItemClickedListener = onImageItemClickedListener;
	}

	private void addItems(List<View> views) {
		for (View view : views) {
			// Items are added in list order, so the subclass's list order is the on-screen order.
			mItemContainer.addView(view);
		}
	}

	private void initVolleyComponent() {
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
	}



	private void initSubjectBean() {
		if (getArguments() != null) {
			mAppListBeans = (IAppListBean) getArguments().getSerializable(
					"app_list_bean");
			if (mAppListBeans != null) {
				
			}
		}
	}

	private void print(String msg) {
		Log.i(TAG, msg);
	}




}
