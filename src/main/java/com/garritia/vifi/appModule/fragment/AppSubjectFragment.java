/*
 * Shows one subject page. It reads the full subject list and the current position from the hosting
 * activity's intent extras, then fills a red title bar whose back button closes the activity, a
 * full-size banner image loaded through the shared Volley loader, and a subtitle. Two child
 * fragments are placed through the child fragment manager: one gets the current subject, and the
 * other gets the next subject, wrapping to the first after the last, as a recommendation. A button
 * also opens that next subject. The subject must be read before any view is filled, and the image
 * loader must be set before the banner is set up.
 */
package com.garritia.vifi.appModule.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.FoundSubjectBean;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.appModule.fragment.listener.GoToTopicListener;
import com.garritia.vifi.listener.OnTouchEffectedListener;
import com.garritia.vifi.tools.CommonTools;

import java.util.ArrayList;

/**
 * 专题页
 */
public class AppSubjectFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; every findViewById in this fragment searches it.
     */
    private View mViewParent;
    /**
     * Current subject, taken from mAllSubjectBeans at mPosition; stays null when the activity
     * intent carries no extras.
     */
    private FoundSubjectBean mSubjectBean;

    // The Volley Image Loader Component
    private ImageLoader mImageLoader;
    private NetworkImageView mBannerView;
    private TextView mSubTitleView;
    /**
     * Whole subject list and current index, both read from the intent so the next subject can be
     * found.
     */
    private ArrayList<FoundSubjectBean> mAllSubjectBeans;
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewParent = LayoutInflater.from(getActivity()).inflate(R.layout.app_topic_layout, container, false);
        // Must run first, because every init method below reads mSubjectBean or mAllSubjectBeans.
        initSubjectBean();
        scrollToTop();
        // Must run before initViews, because initBanner hands mImageLoader to the banner's
        // setImageUrl.
        initVolleyComponent();

        initViews();
        return mViewParent;
    }

    /**
     * 初始化所有view
     */
    private void initViews() {
        initTitle();
        initBanner();
        initAppList();
        initOtherSubject();
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        mViewParent.findViewById(R.id.app_title).setBackgroundResource(R.color.app_title_red_bg);
        final TextView titleText = (TextView) mViewParent.findViewById(R.id.app_title_text);
        titleText.setText(mSubjectBean.getSubjectName());
        titleText.setTextColor(Color.WHITE);

        final ImageView titleBackBtn = (ImageView) mViewParent.findViewById(R.id.app_title_left_btn);
        titleBackBtn.setImageResource(R.drawable.more_left_red);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping a fragment.
                getActivity().finish();
            }
        });
        titleBackBtn.setOnTouchListener(new OnTouchEffectedListener());
    }

    /**
     * 初始化头部banner图
     */
    private void initBanner() {
        mBannerView = (NetworkImageView) mViewParent.findViewById(R.id.app_topic_banner);
        // The default picture serves as both the placeholder and the error image for the banner.
        initNetworkImageView(mBannerView, mSubjectBean.getSubjectPicAddr(), R.drawable.vifi_default_pic);

        mSubTitleView = (TextView) mViewParent.findViewById(R.id.app_topic_subtitle);
        mSubTitleView.setText(mSubjectBean.getSubjectDesc());
    }

    /**
     * 初始化应用列表
     */
    private void initAppList() {
        showDownloadVtcFragment();
    }

    /**
     * 初始化其他专题
     */
    private void initOtherSubject() {
        TextView otherTopicName = (TextView) mViewParent.findViewById(R.id.other_topic_name);
        otherTopicName.setText(" - " + getNextBean().getSubjectName());

        View otherTopicBtn = mViewParent.findViewById(R.id.other_topic_btn);
        // Uses the same wrap-around index as getNextBean, so the button opens the subject whose
        // name is shown above it.
        otherTopicBtn.setOnClickListener(new GoToTopicListener(getActivity(), ((mPosition + 1) % mAllSubjectBeans.size()), mAllSubjectBeans));
        otherTopicBtn.setOnTouchListener(new OnTouchEffectedListener());

        // The recommendation shows the same next subject, not the current one.
        showRecommentApp();
    }

    /**
     * 显示应用下载和vtc下载
     */
    private void showDownloadVtcFragment() {
        final DownloadVtcFragment fragment = new DownloadVtcFragment();
        final Bundle bundle = new Bundle();
        // The current subject is passed as a serializable argument under "app_list_bean".
        bundle.putSerializable("app_list_bean", mSubjectBean);
        commitFragment(fragment, R.id.app_download_vtc_fragment_layout, bundle);
    }

    /**
     * 显示推荐应用
     */
    private void showRecommentApp() {
        final AppRecommendFragment fragment = new AppRecommendFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("app_list_bean", getNextBean());
        commitFragment2(fragment, R.id.app_recommend_fragment_layout, bundle);
    }

    /**
     * 提交Fragment
     *
     * @param fragment
     */
    private void commitFragment(Fragment fragment, int rId, Bundle bundle) {
        fragment.setArguments(bundle);

        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in that container, so repeated calls do not stack
        // fragments.
        transaction.replace(rId, fragment);
        transaction.commit();
    }

    /**
     * Performs the same steps as commitFragment: set the arguments, then replace the container's
     * content in a child transaction.
     */
    private void commitFragment2(Fragment fragment, int rId, Bundle bundle) {
        fragment.setArguments(bundle);

        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(rId, fragment);
        transaction.commit();
    }


    /**
     * 初始化Volley相关的图片加载组件
     */
    private void initVolleyComponent() {
        // The loader comes from the VolleyImageLoader singleton, so its cache is shared with every
        // other caller of getInstance.
        this.mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
    }

    /**
     * 初始化NetworkImageView
     *
     * @param view           带初始化的NetworkImageView
     * @param url            图片url
     * @param defaultResource 默认图片资源
     */
    private void initNetworkImageView(final NetworkImageView view, final String url, final int defaultResource) {
        view.setDefaultImageResId(defaultResource);
        view.setErrorImageResId(defaultResource);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageUrl(url, mImageLoader);

        final ViewGroup.LayoutParams bannerParams = view.getLayoutParams();
        // Overrides the layout's size with CommonTools' full width and height; with FIT_XY the
        // image is stretched to fill that box.
        bannerParams.width = CommonTools.getFullWidth();
        bannerParams.height = CommonTools.getFullHeight();
        view.setLayoutParams(bannerParams);
    }

    /**
     * 初始化专题数据
     */
    private void initSubjectBean() {
        final Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // The position defaults to 0 when absent; it must be a valid index into the list read
            // next.
            mPosition = bundle.getInt("subject_bean_position", 0);
            mAllSubjectBeans = (ArrayList<FoundSubjectBean>) bundle.getSerializable("all_subject_bean");
            mSubjectBean = mAllSubjectBeans.get(mPosition);
        }
    }

    /**
     * 页面坐标归零
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scrollToTop() {
        // getX (API 11, hence TargetApi) is the view's left position in its parent, so horizontal
        // scroll is set to that value and vertical scroll is reset to the top.
        mViewParent.scrollTo((int) mViewParent.getX(), 0);
    }

    private FoundSubjectBean getNextBean() {
        // Wraps past the end: with 4 subjects at position 3, (3 + 1) % 4 = 0 gives the first
        // subject; with a single subject, the next is itself.
        return mAllSubjectBeans.get((mPosition + 1) % mAllSubjectBeans.size());
    }
}
