/*
 * Builds one icon-and-name item from the list bean for each DetailBean. Null entries are skipped,
 * and a missing bean or list gives no items. Tapping an icon opens that app's detail through
 * GoToDetailListener.
 */
package com.garritia.vifi.appModule.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.fragment.listener.GoToDetailListener;
import com.garritia.vifi.listener.OnTouchEffectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动 显示应用名和icon
 */
public class AppRecommendFragment extends AppImageBaseFragment {

	@Override
	protected int getViewParentRid() {
		return R.layout.app_image_scrollview;
	}

	@Override
	protected ViewGroup getItemContainer() {
		// mViewParent is already inflated by the base class before this is called.
		ViewGroup view = (ViewGroup) mViewParent
				.findViewById(R.id.app_image_container);
		return view;
	}

	@Override
	protected List<View> createItems(ViewGroup container) {
		List<View> views = new ArrayList<View>();
		// An empty list leaves the container empty and causes no error.
		if (mAppListBeans == null || mAppListBeans.getAppList() == null) {
			return views;
		}
		List<DetailBean> beans = mAppListBeans.getAppList();
		for (DetailBean bean : beans) {
			if (bean == null) {
				continue;
			}
			LinearLayout lly = (LinearLayout) LayoutInflater
					.from(getActivity()).inflate(
							R.layout.app_recommend_fragment_item, container,	false);
			NetworkImageView networkImageView = (NetworkImageView) lly
					.findViewById(R.id.app_recommmend_icon);
			TextView textView = (TextView) lly
					.findViewById(R.id.app_recommend_text);
			// vifi_60 is shown while the icon loads and when loading fails.
			initNetworkImageView(networkImageView, bean, R.drawable.vifi_60);
			initTextView(textView, bean);
			views.add(lly);
		}
		return views;
	}

	private void initNetworkImageView(NetworkImageView view, DetailBean bean,
			int defaultResource) {
		view.setDefaultImageResId(defaultResource);
		view.setErrorImageResId(defaultResource);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageUrl(bean.getIconAddr(), mImageLoader);
		// Only the icon gets the touch effect and the click handler; the name text does not
		// respond to taps.
		view.setOnTouchListener(new OnTouchEffectedListener());
		view.setOnClickListener(new GoToDetailListener(getActivity(), bean));
	}

	private void initTextView(TextView view, DetailBean bean) {
		view.setText(bean.getName());
	}

}
