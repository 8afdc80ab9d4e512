/*
 * Shows a row of NetworkImageViews, one for each NetworkImageBean passed in the arguments under
 * IMAGE_BEAN. Each image starts with its bean's URL and uses the bean's resource id as both the
 * placeholder and the error image. setBannerImageUrl can replace all the URLs later, but only when
 * the number of URLs equals the number of images. A click reports the image's index and view to
 * the listener set through setOnImageItemClickedListener.
 */
package com.garritia.vifi.appModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.NetworkImageBean;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.appModule.fragment.listener.OnImageItemClickedListener;

import java.util.ArrayList;
import java.util.List;

public class AppImageViewerFragment extends Fragment {
	public static final String IMAGE_BEAN = "image_bean";


	private View mViewParent;

	private ImageLoader mImageLoader;
	private List<NetworkImageBean> mBeans;
	private List<NetworkImageView> mViewItems;
	private ViewGroup mItemContainer;
	/**
	 * Starts empty, so the refresh in onCreateView changes nothing. The exception is when
	 * setBannerImageUrl ran earlier with a list of matching size: that call returned early because
	 * mViewItems was null, and onCreateView now applies the URLs.
	 */
	private List<String> mUrls = new ArrayList<String>();

    private OnImageItemClickedListener mOnImageItemClickedListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initVolleyComponent();
		// Throws if the arguments hold no list, so callers must call setArguments before the
		// fragment is shown.
		mBeans = getBeansFromBundle();
		mViewParent = LayoutInflater.from(getActivity()).inflate(
				R.layout.app_image_scrollview, container, false);
		mItemContainer = (ViewGroup) mViewParent
				.findViewById(R.id.app_image_container);
		// Items are added to mItemContainer while they are created, so the container must be found
		// first.
		mViewItems = createItemsByBeans(mBeans);
		refreshImageUrl();

		return mViewParent;
	}

	public void setBannerImageUrl(List<String> urls) {
		mUrls = urls;
		refreshImageUrl();
	}

    public void setOnImageItemClickedListener(OnImageItemClickedListener onImageItemClickedListener) {
        mOnImageItemClickedListener = onImageItemClickedListener;
    }

    private List<NetworkImageView> createItemsByBeans(List<NetworkImageBean> beans) {
		List<NetworkImageView> viewItems = new ArrayList<NetworkImageView>();
		for (int i = 0; i < beans.size(); i++) {
			NetworkImageView item = createItem(beans.get(i));
            mItemContainer.addView(item);
			viewItems.add(item);
            // The loop index is copied into a final local so the click handler reports this item's
            // position. The listener is read at click time, so it may be set after the views
            // exist.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageItemClickedListener != null) {
                        mOnImageItemClickedListener.onImageItemClicked(index, v);
                    }
                }
            });
		}
		return viewItems;
	}

	private NetworkImageView createItem(NetworkImageBean bean) {
		NetworkImageView item = new NetworkImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getResSizeById(R.dimen.app_detail_image_width),
				getResSizeById(R.dimen.app_detail_image_height));
		// The right margin gives the gap between neighbouring images.
		params.rightMargin = getResSizeById(R.dimen.app_detail_image_gap);
		item.setLayoutParams(params);
        // The bean's resource id covers both the loading state and the error state.
        item.setDefaultImageResId(bean.getResId());
        item.setErrorImageResId(bean.getResId());
		item.setScaleType(ImageView.ScaleType.FIT_XY);
		item.setImageUrl(bean.getUrl(), mImageLoader);
        return item;
    }

	private void initVolleyComponent() {
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
	}

	private void refreshImageUrl() {
		// Example: 3 images and 2 URLs leave every image unchanged; the list is applied only on an
		// exact size match, index by index.
		if (mViewItems == null || mUrls == null || mViewItems.size() != mUrls.size()) {
			return;
		}
        for (int i = 0; i < mViewItems.size(); i++) {
            NetworkImageView image = mViewItems.get(i);
            image.setImageUrl(mUrls.get(i), mImageLoader);
        }
	}

	private List<NetworkImageBean> getBeansFromBundle() {
		if (getArguments() != null) {

			List<NetworkImageBean> beans = getArguments()
					.getParcelableArrayList(IMAGE_BEAN);
			if (beans != null) {
				return beans;
			}
		}
		// Thrown when there are no arguments or when nothing is stored under IMAGE_BEAN.
		throw new IllegalArgumentException(
				"arguments is null or size is 0."
						+ "You should create a List<NetworkImageBean> and invoke Fragment.setArguments(Bundle bundle before showing your fragment ");
	}

	private int getResSizeById(int rid) {
		return getActivity().getResources().getDimensionPixelSize(rid);
	}

}
