/*
 * Shows the details of one app, passed in the "detail_bean" argument, and runs a download button
 * for it that follows broadcasts from the host activity's shared DownloadHelper. onCreateView
 * reads the bean, registers for download broadcasts and loads the saved download progress. It then
 * either builds every view at once or, for local data, shows a loading view, fetches the details
 * and builds the views only after the parsed bean passes its check. Screenshots and
 * recommendations are shown by child fragments. The button's current status decides what a click
 * does, and broadcasts carrying this app's resource id update its progress, maximum and status.
 */
package com.garritia.vifi.appModule.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.appModule.AppFragmentActivity;
import com.garritia.vifi.appModule.ImageViewerActivity;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.beans.NetworkImageBean;
import com.garritia.vifi.appModule.fragment.cache.AppRecommendCache;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.appModule.fragment.listener.OnImageItemClickedListener;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.appModule.localBeans.ExchangeTools;
import com.garritia.vifi.appModule.localBeans.LocalDetailBean;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.myview.customprogressbar.BaseProgressBar;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.logtools.LogTools;

import java.util.ArrayList;
import java.util.Map;

public class AppDetailFragment extends Fragment implements OnReceiveBroadcastListener {

    private static final String TAG = AppDetailFragment.class.getSimpleName();
    /**
     * Stays null until initViews runs, which for local data is only after the request succeeds;
     * onReceiveDownloadBroadcast has to allow for that.
     */
    private BaseProgressBar mDownloadBtn;
    protected DownloadHelper mDownloadHelper;
    /**
     * Maps a resource id to a stored download fraction: a value between 0 and 1 means partly
     * downloaded, and exactly 1 means finished.
     */
    protected Map<String, Float> mDownloadRecord;
    private View mViewParent;
    private ImageLoader mImageLoader;
    private LoadViewHelper mLoadViewHelper;
    private LinearLayout mAppImages;
    /**
     * Starts collapsed and is flipped by the description toggle button on each click.
     */
    private boolean mIsDescribeStretched = false;
    /**
     * Replaced by the parsed bean when the local request succeeds, so later reads see the full
     * data rather than the argument bean.
     */
    private DetailBean mDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mViewParent = LayoutInflater.from(getActivity()).inflate(
                R.layout.app_detail_fragment_layout, container, false);
        // Throws if the argument is missing, so the fragment must be created with a "detail_bean"
        // argument.
        mDetailBean = getDetailBean();
        // The cast requires the host to be an AppFragmentActivity; any other host fails here with
        // a ClassCastException.
        mDownloadHelper = ((AppFragmentActivity) getActivity()).getDownloadHelper();
        // the listener is removed again in onDestroyView
        mDownloadHelper.setOnReceiveBroadcastListener(this);

        // Read once each time the view is created; initDownloadBtn uses it to restore the button's
        // earlier state.
        mDownloadRecord = FileService.getInstance().queryDownloadRecord();

        // Must run before loadView, because initAppHead passes mImageLoader to setImageUrl.
        initVolleyComponent();
        loadView();
        return mViewParent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes a log entry every time the screen comes back to the foreground, not only the
        // first time.
        LogTools.writeData(LogTools.getLogToStr("T01", "", "A_A_07_001", ""));
    }

    private void loadView() {
        if (mDetailBean.isLocalData()) {
            // !!!local data must be initailized before request data
            mLoadViewHelper = new LoadViewHelper(
                    mViewParent.findViewById(R.id.app_detail_container));
            requestLoacalDataIfNecessary();
        } else {
            // Non-local beans already hold everything the views need, so no request and no loading
            // view are used.
            initViews();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters so broadcasts stop reaching a fragment whose views are gone.
        mDownloadHelper.removeOnReceiveBroadcastListener(this);
        super.onDestroyView();
    }

    /**
     * Shows the loading view and asks for the app's details by resource id. The reply is parsed
     * and converted to a DetailBean. If the bean passes its check, the loading view is cleared and
     * all views are built. Otherwise an error view offers a retry that calls this method again.
     */
    private void requestLoacalDataIfNecessary() {
        if (mDetailBean.isLocalData()) {
            mLoadViewHelper.showLoading(R.string.loading);
            String resId = mDetailBean.getResId();
            LoadLocalManager.getInstance().requestLocalAppInfo(resId,
                    new UserManager.OnReceiveResultCode() {

                        @Override
                        public void onReceiveResponse(String response) {
                            // The screen was left or rebuilt while the request ran.
                            if (!isAdded())
                                return;
                            LocalDetailBean localDetailBean = Parse.getDataFromJson(response,
                                    LocalDetailBean.class);
                            DetailBean detailBean = ExchangeTools.createDetailBean(localDetailBean);
                            if (DetailBean.check(detailBean)) {
                                mLoadViewHelper.restore();
                                // Assigned before initViews so every init method reads the fetched
                                // bean.
                                mDetailBean = detailBean;
                                initViews();
                            } else {
                                mLoadViewHelper.showError(R.string.load_again,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Each retry shows the loading view again and sends
                                                // a fresh request.
                                                requestLoacalDataIfNecessary();
                                            }
                                        });
                            }

                        }
                    });
        }
    }

    /**
     * The download button is set up last; once mDownloadBtn is set, broadcasts start updating it.
     */
    private void initViews() {
        initTitle();
        initAppHead();
        initAppImage();
        initAppDescribe();
        initAppVersion();
        initRecommend();
        initDownloadBtn();
    }

    private void initTitle() {
        View backBtn = mViewParent.findViewById(R.id.app_title_left_btn);
        backBtn.setBackgroundResource(R.drawable.white_bg_seletor);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button closes the whole host activity rather than popping a fragment.
                getActivity().finish();
            }
        });
    }

    private void initAppHead() {
        NetworkImageView iconView = (NetworkImageView) mViewParent
                .findViewById(R.id.app_detail_head_icon);
        String url = mDetailBean.getIconAddr();
        // vifi_84 is used as both the placeholder and the error image for the icon.
        initNetworkImageView(iconView, new NetworkImageBean(R.drawable.vifi_84, url, mDetailBean.isLocalPic()));
        TextView appName = (TextView) mViewParent.findViewById(R.id.app_detail_app_name);
        appName.setText(mDetailBean.getName());
        TextView appHot = (TextView) mViewParent.findViewById(R.id.app_detail_app_hot);
        appHot.setText(mDetailBean.getDownloadCount());
        TextView appSize = (TextView) mViewParent.findViewById(R.id.app_detail_app_size);
        appSize.setText(mDetailBean.getApkSize());
    }

    private void initAppImage() {
        mAppImages = (LinearLayout) mViewParent.findViewById(R.id.app_detail_image_viewer);
        final AppImageViewerFragment appImageViewerFragment = new AppImageViewerFragment();
        Bundle bundle = new Bundle();
        // "image_bean" is the same key that ImageViewerActivity receives below, so both get lists
        // built the same way.
        bundle.putParcelableArrayList("image_bean", getNetworkImageBean(mDetailBean));
        commitFragment(appImageViewerFragment, R.id.app_detail_image_viewer, bundle);
        // The listener is set on the instance right after the commit is scheduled; commits run
        // later on the main thread.
        appImageViewerFragment.setOnImageItemClickedListener(new OnImageItemClickedListener() {

            @Override
            public void onImageItemClicked(int position, View view) {
                Intent intent = new Intent(getActivity(),ImageViewerActivity.class);
                Bundle data = new Bundle();
                // The list is rebuilt from the current mDetailBean on each click, and "offset"
                // passes the position of the clicked image.
                data.putParcelableArrayList("image_bean",getNetworkImageBean(mDetailBean));
                intent.putExtras(data);
                intent.putExtra("offset", position);
                getActivity().startActivity(intent);
            }
        });

    }

    private void initAppDescribe() {
        final TextView describe = (TextView) mViewParent
                .findViewById(R.id.app_detail_describe);
        describe.setText(mDetailBean.getApplicationDesc());
        final ImageView btn = (ImageView) mViewParent.findViewById(R.id.app_detail_describe_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Collapsing sets exactly two lines; expanding lifts the line limit by using
                // Integer.MAX_VALUE.
                if (mIsDescribeStretched) {
                    mIsDescribeStretched = false;
                    describe.setLines(2);
                    btn.setImageResource(R.drawable.more_down);
                } else {
                    mIsDescribeStretched = true;
                    describe.setMaxLines(Integer.MAX_VALUE);
                    btn.setImageResource(R.drawable.more_up);
                }
            }
        });

    }

    private void initAppVersion() {
        TextView appVersion = (TextView) mViewParent.findViewById(R.id.app_detail_version_desc);
        appVersion.setText(mDetailBean.getVersionDesc());
    }

    private void initRecommend() {
        AppRecommendFragment appRecommendFragment = new AppRecommendFragment();
        Bundle bundle = new Bundle();
        // The recommendation list comes from the shared cache singleton, not from this app's bean.
        bundle.putSerializable("app_list_bean", AppRecommendCache.getInstance().getBean());
        commitFragment(appRecommendFragment, R.id.app_detail_recommend, bundle);
    }

    private void initDownloadBtn() {
        mDownloadBtn = (BaseProgressBar) mViewParent
                .findViewById(R.id.app_detail_download_btn);
        mDownloadBtn.setTextSize(14);
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleDownloadBtnClicked();
            }
        });
        // Restores the PAUSE or DONE state from the saved record after the click handler is
        // attached.
        initDownloadBtn(mDownloadBtn, mDetailBean);
    }

    /**
     * Uses the child fragment manager so nested fragments belong to this fragment; replace keeps
     * one fragment per container when views are rebuilt. Local data can arrive after the state was
     * saved; a restored screen requests it again, so the commit may lose state.
     */
    private void commitFragment(Fragment fragment, int rId, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(rId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Splits the pipe-separated picture addresses into one bean per address. For example
     * "a.png|b.png" gives two beans. A null address gives an empty list.
     */
    private ArrayList<NetworkImageBean> getNetworkImageBean(DetailBean detailBean) {
        ArrayList<NetworkImageBean> bannerBeans = new ArrayList<NetworkImageBean>();
        if (detailBean.getDetailPicAddr() != null) {
            // The pipe is escaped because split takes a regular expression, where an unescaped |
            // means alternation.
            String[] urls = detailBean.getDetailPicAddr().split("\\|");
            NetworkImageBean bean = null;
            for (int i = 0; i < urls.length; i++) {
                // Remote pictures share one default image. Local pictures take the i-th entry of
                // getLocalpicList, so that list needs at least as many entries as there are
                // addresses.
                if(!detailBean.isLocalPic()){
                    bean = new NetworkImageBean(R.drawable.vifi_default_pic, urls[i],"");
                }else{
                    bean = new NetworkImageBean(detailBean.getLocalpicList().get(i), urls[i],"");
                } 
                bannerBeans.add(bean);
            }
            return bannerBeans;
        }
        return bannerBeans;
    }

    private void initVolleyComponent() {
        mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
    }
    
    /**
     * The same resource serves as placeholder and error image, so it shows both while loading and
     * after a failed load.
     */
    private void initNetworkImageView(NetworkImageView view, NetworkImageBean bean) {
        view.setDefaultImageResId(bean.getResId());
        view.setErrorImageResId(bean.getResId());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageUrl(bean.getUrl(), mImageLoader);
    }
    
    @Override
    public void onReceiveDownloadBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extra = intent.getExtras();

        if (extra != null) {
            String downloadId = extra.getString("download_id");
            if (downloadId.equals(mDetailBean.getResId())) {
                // While local data is loading the button is not built yet; only the mobile-data
                // request goes on without it.
                if (mDownloadBtn == null && !DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS
                        .toString().equals(action))
                    return;
                if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING
                        .toString().equals(action)) {
                    // While a pause is pending, late progress broadcasts are ignored so the button
                    // does not switch back to DOWNLOADING.
                    if (mDownloadBtn.getStatus().equals(
                            BaseProgressBar.BtnStatus.WAITING_TO_PAUSE))
                        return;
                    // Here "size" is the progress, while under ACTION_FILE_SIZE it is the maximum.
                    // For example a maximum of 2048 and then a progress of 1024 shows half full.
                    int size = extra.getInt("size");
                    mDownloadBtn.setProgress(size);
                    mDownloadBtn.setStatus(BaseProgressBar.BtnStatus.DOWNLOADING);

                }
                if (DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString()
                        .equals(action)) {
                    mDownloadBtn.setStatus(BaseProgressBar.BtnStatus.FAILED);
                }
                if (DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE
                        .toString().equals(action)) {
                    int size = extra.getInt("size");
                    mDownloadBtn.setMax(size);

                }
                if (DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString()
                        .equals(action)) {
                    // After the user resumes, a pause broadcast that arrives late is ignored so
                    // the pending download state is kept.
                    if (mDownloadBtn.getStatus().equals(
                            BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD))
                        return;
                    mDownloadBtn.setStatus(BaseProgressBar.BtnStatus.PAUSE);
                }
                if (DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS
                        .toString().equals(action)) {
                    // Only asks the helper to show a dialog, which is why this action is handled
                    // even before the button exists.
                    mDownloadHelper.requestGPRSDialog();
                }
                if (DownloadService.ACTION_DOWNLOAD.ACTION_DONE
                        .toString().equals(action)) {
                    mDownloadBtn.setStatus(BaseProgressBar.BtnStatus.DONE);
                }
            }

        }
    }

    /**
     * Maps the button's status to an action. READY, PAUSE, WAITING_TO_DOWNLOD and FAILED start or
     * resume the download. DOWNLOADING and WAITING_TO_PAUSE ask for a pause. DONE installs the
     * APK.
     */
    private void handleDownloadBtnClicked() {
        // Used only by the pause branch.
        String path = mDetailBean.getApkAddr();
        switch (mDownloadBtn.getStatus()) {
        case READY:
            clickDownloadBtn(mDownloadBtn, mDetailBean);
            break;
        case DOWNLOADING:
        case WAITING_TO_PAUSE:
            clickPauseBtn(mDownloadBtn, path);
            break;
        case PAUSE:
        case WAITING_TO_DOWNLOD:
            clickDownloadBtn(mDownloadBtn, mDetailBean);
            break;
        case DONE:
            CommonTools.installApkInCommonTask(getActivity(),mDetailBean.getResId(), mDetailBean.getApkAddr());
            break;
        case FAILED:
            clickDownloadBtn(mDownloadBtn, mDetailBean);
            break;
        default:
            break;
        }
    }

    private void clickPauseBtn(BaseProgressBar downloadBtn, String path) {
        // The status is set at once; the real PAUSE comes later by broadcast. If the service is
        // not bound, the status still changes but no running download is stopped.
        downloadBtn.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE);
        DownloadService ds = mDownloadHelper.getDownloadService();
        if (ds != null) {
            ds.exit(mDetailBean.getResId());
        }
    }

    private void clickDownloadBtn(BaseProgressBar downloadBtn, DetailBean bean) {

        // The status changes only when the helper accepts the bean; otherwise the button stays as
        // it was.
        if (mDownloadHelper.addDownloadList(bean))
            downloadBtn.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD);

    }

    /**
     * Reads the serializable "detail_bean" argument and throws IllegalArgumentException if there
     * are no arguments or no bean under that key.
     */
    private DetailBean getDetailBean() {
        if (getArguments() != null) {
            DetailBean detailBean = (DetailBean) getArguments().getSerializable("detail_bean");
            if (detailBean != null)
                return detailBean;
        }

        throw new IllegalArgumentException(
                "arguments is null or size is 0.You should create a SubjectBean and invoke"
                        + " Fragment.setArguments(Bundle bundle before showing your fragment ");
    }
    
    /**
     * Example: a record of 0.42 sets PAUSE, a maximum of 100 and a progress of 42. A record of 1
     * sets DONE. A record that is missing or 0 leaves the button unchanged.
     */
    private void initDownloadBtn(BaseProgressBar progress, DetailBean bean) {
        float downloadPercent = 0;
        if (mDownloadRecord.containsKey(bean.getResId())) {
            downloadPercent = mDownloadRecord.get(bean.getResId());
        }
        // interpret status and progress
        if (downloadPercent > 0 && downloadPercent < 1) {
            progress.setStatus(BaseProgressBar.BtnStatus.PAUSE);
            progress.setMax(100);
            // The cast truncates, so 0.999 shows as 99, not 100.
            progress.setProgress((int) (downloadPercent * 100));
        }

        if (downloadPercent == 1) {
            progress.setStatus(BaseProgressBar.BtnStatus.DONE);
        }
    }

    private void print(String string) {
        // Writes at info level under this class's simple name.
        Log.i(TAG, string);
    }

}
