/*
 * Provides shared plumbing for the app-module fragments that sit on top of the lazy-loading base.
 * It records the container passed to onCreateView and keeps a load-view helper field that
 * subclasses must create themselves. It places a child fragment into a layout slot, and turns
 * banner entries into image entries or into a list of image URLs. It can also switch a view's
 * height to wrap its content.
 */
package com.garritia.vifi.appModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.BannerBean;
import com.garritia.vifi.appModule.beans.NetworkImageBean;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseFragment extends LazyLoadFragment implements OnReceiveBroadcastListener {

    private static final String TAG = AppBaseFragment.class.getSimpleName();
    protected ViewGroup mContainer;
    protected LoadViewHelper mLoadViewHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before delegating so subclasses can read it later; it is null when the fragment
        // has no parent view.
        mContainer = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 提交fragment
     *
     * @param fragment     目标碎片
     * @param layoutRId    目标layout_id
     * @param fragmentArgv 传递给碎片的数据包
     */
    protected void commitFragment(Fragment fragment, int layoutRId, Bundle fragmentArgv) {
        // Arguments are attached before the transaction so the child can read them once it is
        // created.
        fragment.setArguments(fragmentArgv);
        // The child manager ties the placed fragment to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace drops whatever fragment already occupies that slot, so calling again with the
        // same id leaves only the newest one.
        transaction.replace(layoutRId, fragment);
        // The commit runs later on the main thread, so the child is not attached when this method
        // returns.
        transaction.commit();
    }

    protected ArrayList<NetworkImageBean> getNetworkImageBeans(ArrayList<BannerBean> beans) {

        ArrayList<NetworkImageBean> imageBeans = new ArrayList<>();
        // A null list yields one placeholder entry with an empty URL, while an empty list yields
        // an empty result. Three banners yield three entries, each using the default picture.
        if (beans != null) {
            for (BannerBean bean : beans) {
                NetworkImageBean imageBean = new NetworkImageBean(R.drawable.vifi_default_pic, bean.getSubjectPicAddr());
                imageBeans.add(imageBean);
            }
        } else {
            imageBeans.add(new NetworkImageBean(R.drawable.vifi_84, ""));
        }
        return imageBeans;
    }

    protected void setViewHeightWrapContent(View mBanner) {
        // The view must already have layout params, so it must already sit in a parent.
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBanner.setLayoutParams(params);
    }

    private void print(String message) {
        Log.i(TAG, message);
    }

    protected List<String> getUrlsByBeans(List<BannerBean> beans) {
        List<String> imageUrls = new ArrayList<>();
        // A null list gives an empty result; order matches the beans, so index i of the result
        // belongs to bean i.
        if (beans != null) {
            for (BannerBean bean : beans) {
                String imageUrl = bean.getSubjectPicAddr();
                imageUrls.add(imageUrl);
            }
        }

        return imageUrls;
    }

}
