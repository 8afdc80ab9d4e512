/*
 * Shows a swipeable banner of network images inside a BannerView, with a row of dot indicators and
 * an optional subtitle. The beans come from the "image_bean" parcelable arguments, or five
 * placeholder entries when none are given. Each bean becomes a NetworkImageView loaded through the
 * shared Volley loader and added to the BannerView, and clicks are reported with the page index.
 * BannerView switch events enable the matching dot and are forwarded to an outside listener. The
 * subtitle and auto-scroll setters store a flag and apply it once the views exist. refreshItems
 * rebuilds the pages and dots for a new list.
 */
package com.garritia.vifi.appModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.NetworkImageBean;
import com.garritia.vifi.appModule.customView.BannerView;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.appModule.fragment.listener.OnImageItemClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义切换图片Fragment
 *
 */
public class BannerFragment extends Fragment {
    private static final String TAG = BannerFragment.class.getSimpleName();
    private ViewGroup mContainerView;
    private BannerView mBannerView;
    private List<NetworkImageBean> mBeans;
    private List<NetworkImageView> mViews;
    private TextView mSubTitleView;
    /**
     * Hidden by default; applied through refreshSubTitle.
     */
    private boolean mIsSubTitleVisible = false;
    private BannerView.OnSwitchedListener mOnSwitchedListener;
    /**
     * Auto-scroll is on by default; applied through refreshViewAutoScroll.
     */
    private boolean mIsAutoScroll = true;

    // The Volley Image Loader Component
    private ImageLoader mImageLoader;

    /**
     * Dot indicators in page order: index 0 is the dot from the layout, and the rest are created
     * in initBannerView.
     */
    private List<View> mPointViews;

    /**
     * Read only in onCreateView, so setOffset takes effect only when it is called before the view
     * is created.
     */
    private int mScreenOffset = 0;
    private OnImageItemClickedListener mOnImageItemClickedListener;

    private List<String> mUrls = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.custom_banner_layout, container, false);

        // Initial banners
        mBeans = getBannerBeansFromBundle();

        initVolleyComponent();
        // The BannerView must be found before initItems, which adds the pages to it.
        initBannerView();
        print("beans:" + mBeans);
        initItems(mBeans);

        mBannerView.setOffset(mScreenOffset);

        return mContainerView;
    }

    public void setOnItemClickListener(OnImageItemClickedListener onItemClickListener) {
        this.mOnImageItemClickedListener = onItemClickListener;
    }

    public void setSubTitleVisible(boolean isSubTitleVisible) {
        this.mIsSubTitleVisible = isSubTitleVisible;

        // Does nothing before onCreateView; initBannerView applies the stored flag once the
        // subtitle view exists.
        refreshSubTitle();
    }

    public void setAutoScroll(boolean isAutoScroll) {
        this.mIsAutoScroll = isAutoScroll;

        // Before the view exists, only the flag is stored; initBannerView applies it later.
        refreshViewAutoScroll();
    }

    public void setBannerSwitchListener(BannerView.OnSwitchedListener onSwitchedListener) {
        this.mOnSwitchedListener = onSwitchedListener;
    }

    public List<NetworkImageBean> getBannerBeans() {
        // Returns the live list, not a copy; refreshItems replaces it.
        return mBeans;
    }

    public static interface OnBannerItemClickListener {
        public void onItemClick();
    }

    public void setOffset(int offset) {
        this.mScreenOffset = offset;
    }

    /**
     * 初始化Volley图片加载组件
     */
    private void initVolleyComponent() {
        this.mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
    }

    /**
     * 初始化banner
     *
     * @param beans 数据源
     */
    private void initItems(List<NetworkImageBean> beans) {
        // The page list is reset on every call, so a null or empty bean list leaves the banner
        // with no pages.
        this.mViews = new ArrayList<NetworkImageView>();

        if (mContainerView != null && beans != null && beans.size() > 0) {
            // Iterates mBeans rather than the parameter; both callers pass the same list, because
            // refreshItems assigns mBeans first.
            for (final NetworkImageBean bannerBean : mBeans) {
                final NetworkImageView view = createNetworkImageView();
                initItemView(view, bannerBean);
                // indexOf returns the first equal element, so a repeated bean reports the first
                // index: the five default entries are one object, so every default page reports
                // index 0.
                final int index = mBeans.indexOf(bannerBean);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnImageItemClickedListener != null) {
                            mOnImageItemClickedListener.onImageItemClicked(index, v);
                        }
                    }
                });
                mViews.add(view);
                mBannerView.addView(view);
            }
        }
    }

    private NetworkImageView createNetworkImageView() {
        final NetworkImageView view = new NetworkImageView(getActivity());
        // Match-parent lets each page fill the BannerView.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 从参数获取banner的bean，没有则使用默认的bean
     *
     * @return banner的bean
     */
    private List<NetworkImageBean> getBannerBeansFromBundle() {
        // Falls back to the placeholder beans when there are no arguments or the "image_bean" key
        // is missing.
        if (getArguments() != null) {
            final List<NetworkImageBean> beans = getArguments().getParcelableArrayList("image_bean");
            if (beans != null) {
                return beans;
            } else {
                return getDefaultBeans();
            }
        } else {
            return getDefaultBeans();
        }
    }

    private List<NetworkImageBean> getDefaultBeans() {
        final List<NetworkImageBean> beans = new ArrayList<NetworkImageBean>();
        // A single bean object is added five times, giving five identical placeholder pages.
        final NetworkImageBean bean = new NetworkImageBean(R.drawable.vifi_default_pic, "");
        beans.add(bean);
        beans.add(bean);
        beans.add(bean);
        beans.add(bean);
        beans.add(bean);
        return beans;
    }

    /**
     * 初始化view
     *
     * @param view
     * @param bannerBean
     */
    private void initItemView(final NetworkImageView view, NetworkImageBean bannerBean) {
        // The bean's resource serves as both the placeholder and the error image.
        view.setDefaultImageResId(bannerBean.getResId());
        view.setErrorImageResId(bannerBean.getResId());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageUrl(bannerBean.getUrl(), mImageLoader);
    }

    /**
     * 初始化自定义的BannerView
     */
    private void initBannerView() {
        this.mBannerView = (BannerView) mContainerView.findViewById(R.id.banner_view);
        // Applies the stored auto-scroll flag now that mBannerView exists.
        refreshViewAutoScroll();

        this.mPointViews = new ArrayList<View>();
        final ViewGroup pointViewContainer = (ViewGroup) mContainerView.findViewById(R.id.banner_point_container);
        final View firstView = mContainerView.findViewById(R.id.banner_point_item);
        mPointViews.add(firstView);

        // With exactly one page, the only dot is hidden and no switch listener is set; an empty
        // list still takes the first branch, but the loop adds no dots.
        if (mBeans.size() != 1) {
            for (int i = 1; i < mBeans.size(); i++) {
                final View pointView = new View(getActivity());
                pointView.setBackgroundResource(R.drawable.point_background);
                // Each added dot reuses the first dot's LayoutParams instance, so the left margin
                // set here lands on that shared object.
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) firstView.getLayoutParams();
                lp.leftMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.sex_padding_left);
                pointView.setLayoutParams(lp);
                // Dots start not enabled; setCurrentPoint enables only the current one.
                pointView.setEnabled(false);
                mPointViews.add(pointView);
                pointViewContainer.addView(pointView);
            }

            mBannerView.setOnSwitchedListener(new BannerView.OnSwitchedListener() {
                @Override
                public void onSwitched(int viewIndex) {
                    // viewIndex is used directly as the dot index, so it must be below the number
                    // of beans.
                    setCurrentPoint(viewIndex);
                    if (mOnSwitchedListener != null)
                        mOnSwitchedListener.onSwitched(viewIndex);
                }
            });
        } else {
            firstView.setVisibility(View.GONE);
        }

        this.mSubTitleView = (TextView) mContainerView.findViewById(R.id.banner_subtitle_view);
        refreshSubTitle();
    }

    protected void setCurrentPoint(int viewIndex) {
        for (final View view : mPointViews) {
            view.setEnabled(false);
        }
        // Disables every dot and then enables exactly one; the index must be within mPointViews.
        mPointViews.get(viewIndex).setEnabled(true);
    }

    /**
     * 拷贝一个同样的view
     *
     * @param view 被拷贝的view
     * @return
     */
    private NetworkImageView copyView(final NetworkImageView view) {
        final NetworkImageView newView = new NetworkImageView(view.getContext());
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        newView.setLayoutParams(lp);
        return newView;
    }

    /**
     * 根据是否显示副标题的值来更新显示
     */
    private void refreshSubTitle() {
        if (mSubTitleView != null) {
            if (mIsSubTitleVisible) {
                mSubTitleView.setVisibility(View.VISIBLE);
            } else {
                mSubTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据是否自动滚动的值来更新
     */
    private void refreshViewAutoScroll() {
        if (mBannerView != null) {
            mBannerView.setAllowAutoScroll(mIsAutoScroll);
        }
    }

    /**
     * 刷新banner url数据
     */
    private void refreshImageUrl() {
        if (mViews != null && mUrls != null && mViews.size() == mUrls.size()) {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).setImageUrl(mUrls.get(i), mImageLoader);
            }
        } else {
            return;
        }
    }

    /**
     * 更新banner url
     *
     * @param beans
     */
    public void refreshItems(final List<NetworkImageBean> beans) {
        mBeans = beans;
        // Must be called after onCreateView, because it uses mBannerView, mContainerView and
        // mPointViews.
        mBannerView.removeAllViews();
        // The point indicators are rebuilt so the dots count the new pages.
        if (beans != null) {
            final ViewGroup pointViewContainer = (ViewGroup) mContainerView.findViewById(R.id.banner_point_container);
            // Removes every dot except the layout's own first one, which initBannerView reuses.
            for (int i = 1; i < mPointViews.size(); i++) {
                pointViewContainer.removeView(mPointViews.get(i));
            }
            // Shows the first dot again, since an earlier single-page list may have hidden it.
            mPointViews.get(0).setVisibility(View.VISIBLE);
            // Rebuilds the dots and the switch listener from mBeans, which now holds the new list.
            initBannerView();
        }
        // With a null list, the dots keep their old state while the pages are cleared and none are
        // added.
        this.mViews.clear();
        initItems(beans);
    }

    private void print(String string) {
        Log.i(TAG, string);
    }
}
