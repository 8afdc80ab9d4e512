/*
 * Shows one vertical row per app, each with an icon, name, stats and a progress-style button, and
 * drives downloads both from button taps and from download broadcasts. Rows are created in
 * createItems, and each row's holder is registered in three shared collections: by resId in
 * mDownloadViewMap, by its apk address in mDownloadUrlMap, and in order in mViewHolders. Every
 * later method reaches a row through these collections. Broadcasts are routed by their download_id
 * to the matching row, and taps are dispatched by the button's current status. A delete mode
 * reuses the same button as a checkbox (CHECKED/UNCHECKED), and deleteCheckedItems removes the
 * checked rows, their records and their saved files.
 */
package com.garritia.vifi.appModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.fragment.listener.GoToDetailListener;
import com.garritia.vifi.listener.OnTouchEffectedListener;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.myview.customprogressbar.BaseProgressBar;
import com.garritia.vifi.tools.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadVtcFragment extends DownloadFragment {

    private final static String TAG = DownloadVtcFragment.class.getSimpleName();

    private final static String SPEED_UNIT = "KB/S";

    /**
     * Holders keyed by resId, kept in insertion order; a duplicate resId overwrites the earlier
     * entry here, while mViewHolders still keeps both holders.
     */
    private Map<String , ViewHolder> mDownloadViewMap;

    /**
     * Holders in inflation order, so index i is meant to match child i of the item container,
     * which deleteCheckedItems relies on when removing views.
     */
    private List<ViewHolder> mViewHolders;

    /**
     * Called only when a button enters CHECKED or UNCHECKED, not on download status changes.
     */
    private OnBtnCheckChangedListener mOnBtnCheckChangedListener;

    /**
     * Maps resId to the apk address, used only to rebuild the saved file's name when deleting.
     */
    private Map<String , String> mDownloadUrlMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The collections are created before super.onCreateView, so any row creation that call
        // triggers has somewhere to register.
        mDownloadViewMap = new LinkedHashMap<String, ViewHolder>();
        mViewHolders = new ArrayList<ViewHolder>();
        mDownloadUrlMap = new HashMap<String, String>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getViewParentRid() {
        return R.layout.download_vertical_fragment_layout;
    }

    @Override
    protected ViewGroup getItemContainer() {
        return (ViewGroup) mViewParent;
    }

    @Override
    protected List<View> createItems(ViewGroup itemContainer) {
        List<View> views = new ArrayList<View>();
        // With no bean list, no rows are built and an empty list is returned.
        if (mAppListBeans == null || mAppListBeans.getAppList() == null){
            return views;
        }
        for (final DetailBean bean : mAppListBeans.getAppList()) {
            // Null beans produce no row, so the returned views can be fewer than the app list
            // entries.
            if (bean == null){
                continue;
            }
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.download_vertical_fragment_item,
                    itemContainer, false);

            // createViewHolder also sets the button's starting status from the saved download
            // record.
            final ViewHolder viewHolder = createViewHolder(itemView, bean);
            mDownloadViewMap.put(bean.getResId(), viewHolder);
            mDownloadUrlMap.put(bean.getResId() , bean.getApkAddr());
            mViewHolders.add(viewHolder);
            // Row click opens the detail screen; setDeleteMode swaps this listener while delete
            // mode is on, and restores it afterwards.
            itemView.setOnClickListener(new GoToDetailListener(getActivity(), bean));
            views.add(itemView);
        }
        return views;
    }

    /**
     * Entering delete mode first pauses every item through clickPauseBtn, then marks its button
     * UNCHECKED. That status makes later DOWNLOADING broadcasts return early and PAUSE broadcasts
     * leave it untouched. Leaving delete mode rebuilds each button from mDownloadRecord through
     * initDownloadBtn.
     */
    public void setDeleteMode(boolean isDeleteMode){
        if(isDeleteMode){
            for (DetailBean bean : mAppListBeans.getAppList()){
                clickPauseBtn(bean.getResId());
                BaseProgressBar downloadBtn = getViewHolderByKey(bean.getResId()).downloadBtn;
                downloadBtn.setStatus(BaseProgressBar.BtnStatus.UNCHECKED);
            }
            if (mItemViews != null) {
                for (int i = 0; i < mItemViews.size(); i++) {
                    // Copied to a final local so the anonymous listener can use it; row i is
                    // paired with app list entry i.
                    final int index = i;
                    mItemViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseProgressBar downloadBtn = getViewHolderByKey(mAppListBeans.getAppList().get(index).getResId()).downloadBtn;
                            BaseProgressBar.BtnStatus status = downloadBtn.getStatus();
                            // Only the two checkbox statuses toggle; a row in any other status
                            // ignores the tap.
                            if (status == BaseProgressBar.BtnStatus.UNCHECKED) {
                                downloadBtn.setStatus(BaseProgressBar.BtnStatus.CHECKED);
                            } else if (status == BaseProgressBar.BtnStatus.CHECKED) {
                                downloadBtn.setStatus(BaseProgressBar.BtnStatus.UNCHECKED);
                            }
                        }
                    });
                }
            }
        } else {
            for (DetailBean bean : mAppListBeans.getAppList()){
                ViewHolder viewHolder = getViewHolderByKey(bean.getResId());
                initDownloadBtn(viewHolder, bean);
            }
            if (mItemViews != null) {
                for (int i = 0; i < mItemViews.size(); i++) {
                    mItemViews.get(i).setOnClickListener(new GoToDetailListener(getActivity(), mAppListBeans.getAppList().get(i)));
                }
            }
        }
    }

    /**
     * Each setStatus fires the row's status listener, so onChange is called once per row.
     */
    public void setAllChecked(){
        for(ViewHolder holder : mViewHolders){
            holder.downloadBtn.setStatus(BaseProgressBar.BtnStatus.CHECKED);
        }
    }

    public void setAllUnchecked(){
        for(ViewHolder holder : mViewHolders){
            holder.downloadBtn.setStatus(BaseProgressBar.BtnStatus.UNCHECKED);
        }
    }

    /**
     * Counts rows whose button status is CHECKED; rows with download statuses are not counted.
     */
    public int getCheckedCount(){
        int count = 0 ;
        for(ViewHolder holder : mViewHolders){
            if(holder.downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.CHECKED)){
                ++ count;
            }
        }
        return  count;
    }

    public List<String> deleteCheckedItems(){
        List<String> ids = new ArrayList<String>();
        int lenth = mViewHolders.size();
        // Walks backwards so that removing index i leaves the indices of rows not yet visited
        // unchanged; for example, with rows 0 and 2 checked, row 2 is removed first and row 0 is
        // still at index 0.
        for(int i = lenth -1 ; i >= 0 ; i--){
            if(mViewHolders.get(i).downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.CHECKED)){
                // The resId is found by looking up the map entry whose holder is the i-th holder.
                String id = null;
                for (Map.Entry<String, ViewHolder> entry : mDownloadViewMap.entrySet()) {
                    if (entry.getValue() == mViewHolders.get(i)) {
                        id = entry.getKey();
                        break;
                    }
                }
                // Deletes the stored download record for this resId.
                FileService.getInstance().delete(id);
                ids.add(id);
                // The view and the holder are removed at the same index to keep the container and
                // mViewHolders aligned; the two map entries for the id are left in place.
                this.mItemContainer.removeViewAt(i);
                this.mViewHolders.remove(i);
                String url = mDownloadUrlMap.get(id);
                if(url != null){
                    // The file name comes from the download URL, and a null or empty name skips
                    // the file step. The saved file is located from that name together with the
                    // resId.
                    String fileName = CommonTools.getFileName(url);
                    if(fileName != null && !"".equals(fileName)){
                        File file = CommonTools.getDownloadSaveFile(fileName, id);
                        // Only an existing regular file is deleted, and the result of delete is
                        // not checked.
                        if(file.exists() && file.isFile()){
                            file.delete();
                        }
                    }
                }
             }
        }
        return ids;
    }

    /**
     * Row count after any deletions, because removed holders leave mViewHolders.
     */
    public int getItemCount(){
        return mViewHolders.size();
    }

    /**
     * Returns on the first CHECKED row; false when the list is null or none is checked.
     */
    public boolean isHasChecked(){
        if(mViewHolders != null){
            for(ViewHolder holder : mViewHolders)
            if(holder.downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.CHECKED)){
                return true;
            }
        }
        return false;
    }

    public void setOnBtnCheckChangedListener(OnBtnCheckChangedListener onBtnCheckChangedListener){
        this.mOnBtnCheckChangedListener = onBtnCheckChangedListener;
    }

    private ViewHolder createViewHolder(View parentView, final DetailBean bean) {
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.icon = (NetworkImageView) parentView.findViewById(R.id.download_vtc_networkimageview);
        // Remote icons use the fixed app icon as placeholder, while local ones use the bean's own
        // resource id.
        if (!bean.isLocalPic()) {
            initNetworkImageView(viewHolder.icon, bean, R.drawable.vifi_60);
        } else {
            initNetworkImageView(viewHolder.icon, bean, bean.getLocal_defualt_icon());
        }

        viewHolder.downloadBtn = (BaseProgressBar) parentView.findViewById(R.id.download_btn);
        viewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadBtnClicked(viewHolder, bean);
            }
        });
        // Forwards only checkbox statuses, so progress updates that change the status never reach
        // the check listener.
        viewHolder.downloadBtn.setOnStatusChangedListener(new BaseProgressBar.OnStatusChangedListener() {
            @Override
            public void onChanged(BaseProgressBar v) {
                if(v.getStatus().equals(BaseProgressBar.BtnStatus.CHECKED)
                        || v.getStatus().equals(BaseProgressBar.BtnStatus.UNCHECKED)){
                    if(mOnBtnCheckChangedListener != null){
                        mOnBtnCheckChangedListener.onChange();
                    }
                }
            }
        });

        viewHolder.progressBar = (BaseProgressBar) parentView.findViewById(R.id.download_vertical_progressbar);
        viewHolder.nameNormal = (TextView) parentView.findViewById(R.id.download_vertical_name);
        viewHolder.nameNormal.setText(bean.getName());
        viewHolder.nameDownload = (TextView) parentView.findViewById(R.id.download_vertical_download_name);
        viewHolder.nameDownload.setText(bean.getName());

        viewHolder.hot = (TextView) parentView.findViewById(R.id.download_vertical_hot);
        viewHolder.hot.setText(bean.getDownloadCount());
        viewHolder.size = (TextView) parentView.findViewById(R.id.download_vertical_size);
        viewHolder.size.setText(bean.getApkSize());
        viewHolder.speed = (TextView) parentView.findViewById(R.id.download_vertical_speed);
        viewHolder.percent = (TextView) parentView.findViewById(R.id.download_vertical_percent);
        viewHolder.brief = (TextView) parentView.findViewById(R.id.download_vertical_brief);
        viewHolder.brief.setText(bean.getOneFamous());
        viewHolder.normalContainer = parentView.findViewById(R.id.download_vertical_describe_normal_view);
        viewHolder.downloadContainer = parentView.findViewById(R.id.download_vertical_describe_download_view);

        // Runs last because it sets the containers, percent, speed and progress bar looked up
        // above.
        initDownloadBtn(viewHolder , bean);
        return viewHolder;
    }

    private void initNetworkImageView(NetworkImageView view, DetailBean bean, int defaultResource) {
        // The same resource serves as both placeholder and error image, and tapping the icon also
        // opens the detail screen.
        view.setDefaultImageResId(defaultResource);
        view.setErrorImageResId(defaultResource);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageUrl(bean.getIconAddr(), mImageLoader);
        view.setOnTouchListener(new OnTouchEffectedListener());
        view.setOnClickListener(new GoToDetailListener(getActivity(), bean));
    }

    @Override
    public void onReceiveDownloadBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extra = intent.getExtras();
        if (extra == null) {
            return;
        }
        String downloadId = extra.getString("download_id");
        print("id:" + downloadId);
        print("action:" + intent.getAction());
        ViewHolder viewHolder = getViewHolderByKey(downloadId);
        if(viewHolder == null){
            return;
        }

        BaseProgressBar progressBar = viewHolder.progressBar;
        BaseProgressBar downloadBtn = viewHolder.downloadBtn;
        TextView percentView = viewHolder.percent;
        TextView speedView = viewHolder.speed;

        //正在下载
        if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString().equals(action)) {
            // Progress is dropped while a pause is pending or the row is in delete mode, so late
            // progress broadcasts cannot flip the button back to DOWNLOADING.
            if (downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE)
                    || downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.UNCHECKED)
                    || downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.CHECKED)) {
                return;
            }
            viewHolder.downloadContainer.setVisibility(View.VISIBLE);
            viewHolder.normalContainer.setVisibility(View.GONE);
            // Size arrives as an int and is widened; max was set by ACTION_FILE_SIZE, or to 100 by
            // initDownloadBtn.
            long size = extra.getInt("size");
            int speed = extra.getInt("speed");
            speedView.setText(new StringBuilder(String.valueOf(speed)).append(SPEED_UNIT).toString());
            print("size:" + size);
            print("max:" + progressBar.getMax());
            // 100L keeps the product in long arithmetic before the integer division truncates,
            // e.g. size 2047 of max 4096 gives 204700/4096 = 49%.
            String percent = new StringBuilder(String.valueOf(100L * size / progressBar.getMax())
            ).append("%").toString();
            percentView.setText(percent);
            progressBar.setProgress((int) size);
            downloadBtn.setStatus(BaseProgressBar.BtnStatus.DOWNLOADING);
        }
        //下载失败
        if (DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString().equals(action)) {
            downloadBtn.setStatus(BaseProgressBar.BtnStatus.FAILED);
            speedView.setText("0KB/S");
        }
        //下载文件总大小
        if (DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE.toString().equals(action)) {
            // Sets the bar's maximum in the same units as later size values, so progress and the
            // percent text scale to it.
            int size = extra.getInt("size");
            progressBar.setMax(size);
        }
        //下载已暂停
        if (DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString().equals(action)) {
            speedView.setText("0KB/S");
            // Delete-mode statuses are kept so a pause does not undo a checkbox state.
            if (!downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.UNCHECKED)
                    && !downloadBtn.getStatus().equals(BaseProgressBar.BtnStatus.CHECKED)) {
                downloadBtn.setStatus(BaseProgressBar.BtnStatus.PAUSE);
            }
        }
        //当前网络监测为GPRS网络，请求Gprs下载框
        if (DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS.toString().equals(action)) {
            // Asks the helper to show the mobile-data download dialog.
            mDownloadHelper.requestGPRSDialog();
        }
        //下载完成
        if (DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString().equals(action)) {
            // Completion hides the progress area and shows the normal description again.
            speedView.setText("0KB/S");
            downloadBtn.setStatus(BaseProgressBar.BtnStatus.DONE);
            viewHolder.downloadContainer.setVisibility(View.GONE);
            viewHolder.normalContainer.setVisibility(View.VISIBLE);
        }
        //准备下载
        if (DownloadService.ACTION_DOWNLOAD.ACTION_READY.toString().equals(action)) {
            // A queued download resets the text to 0% and 0KB/S and keeps the normal view until
            // progress arrives.
            percentView.setText("0%");
            speedView.setText("0KB/S");
            downloadBtn.setStatus(BaseProgressBar.BtnStatus.READY);
            viewHolder.downloadContainer.setVisibility(View.GONE);
            viewHolder.normalContainer.setVisibility(View.VISIBLE);
        }
    }

    private void handleDownloadBtnClicked(ViewHolder viewHolder, DetailBean bean) {
        String downloadId = bean.getResId();
        String path = bean.getApkAddr();
        print("click:" + path);
        BaseProgressBar downloadBtn = viewHolder.downloadBtn;
        // READY, PAUSE, WAITING_TO_DOWNLOD and FAILED all start or resume a download, DOWNLOADING
        // and WAITING_TO_PAUSE pause it, DONE installs the apk, and the checkbox statuses toggle.
        switch (downloadBtn.getStatus()) {
            case READY:
                clickDownloadBtn(viewHolder, bean);
                break;
            case DOWNLOADING:
            case WAITING_TO_PAUSE:
                clickPauseBtn(downloadId);
                break;
            case PAUSE:
            case WAITING_TO_DOWNLOD:
                clickDownloadBtn(viewHolder, bean);
                break;
            case DONE:
                CommonTools.installApkInCommonTask(getActivity(), downloadId, path);
                break;
            case FAILED:
                clickDownloadBtn(viewHolder, bean);
                break;
            case UNCHECKED:
                downloadBtn.setStatus(BaseProgressBar.BtnStatus.CHECKED);
                break;
            case CHECKED:
                downloadBtn.setStatus(BaseProgressBar.BtnStatus.UNCHECKED);
                break;
            default:
                break;
        }
    }

    private void clickDownloadBtn(ViewHolder viewHolder, DetailBean bean) {
        // Looks the button up by resId, which is the same button as viewHolder's when resIds are
        // unique.
        BaseProgressBar downloadBtn = getViewHolderByKey(bean.getResId()).downloadBtn;
        // Status and containers change only when the helper accepts the bean into its download
        // list; otherwise the row is left as it was.
        if (mDownloadHelper.addDownloadList(bean)) {
            downloadBtn.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD);
            viewHolder.downloadContainer.setVisibility(View.VISIBLE);
            viewHolder.normalContainer.setVisibility(View.GONE);
        }
    }

    private void clickPauseBtn(String downloadId) {
        BaseProgressBar downloadBtn = getViewHolderByKey(downloadId).downloadBtn;
        // WAITING_TO_PAUSE is set before asking the service, so DOWNLOADING broadcasts that are
        // still in flight are ignored until a PAUSE broadcast sets PAUSE. With no service, only
        // the status changes.
        downloadBtn.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE);
        DownloadService downloadService = mDownloadHelper.getDownloadService();
        if (downloadService != null) {
            downloadService.exit(downloadId);
        }
    }

    private ViewHolder getViewHolderByKey(String key){
        // Returns null for an unknown key; only onReceiveDownloadBroadcast checks for it.
        return mDownloadViewMap.get(key);
    }

    /**
     * mDownloadRecord holds a completed fraction per resId, with an absent entry treated as 0. For
     * example, 0.37 gives PAUSE, "37%" and progress 37 of max 100, and 0 gives READY. A value of
     * exactly 1 first takes the PAUSE branch, then is overridden to DONE with the normal view
     * shown.
     */
    private void initDownloadBtn(ViewHolder viewHolder , DetailBean bean){
        float downloadPercent = 0;
        if (mDownloadRecord.containsKey(bean.getResId())) {
            downloadPercent = mDownloadRecord.get(bean.getResId()).floatValue();
        }
        //初始化下载进度条
        if(downloadPercent > 0){
            viewHolder.downloadContainer.setVisibility(View.VISIBLE);
            viewHolder.normalContainer.setVisibility(View.GONE);
            viewHolder.downloadBtn.setStatus(BaseProgressBar.BtnStatus.PAUSE);
            viewHolder.percent.setText(new StringBuilder(String.valueOf((int) (downloadPercent * 100)))
                    .append("%").toString());
            viewHolder.speed.setText("0KB/S");
            viewHolder.progressBar.setMax(100);
            viewHolder.progressBar.setProgress((int) (downloadPercent * 100));
        } else {
            viewHolder.downloadBtn.setStatus(BaseProgressBar.BtnStatus.READY);
            viewHolder.downloadContainer.setVisibility(View.GONE);
            viewHolder.normalContainer.setVisibility(View.VISIBLE);
        }
        if (downloadPercent == 1) {
            viewHolder.downloadBtn.setStatus(BaseProgressBar.BtnStatus.DONE);
            viewHolder.downloadContainer.setVisibility(View.GONE);
            viewHolder.normalContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both name views get the same text, so the name shows whichever container is visible;
     * normalContainer and downloadContainer are switched as a pair.
     */
    private class ViewHolder {
        NetworkImageView icon;
        TextView nameNormal;
        TextView nameDownload;
        TextView speed;
        TextView size;
        TextView hot;
        TextView percent;
        TextView brief;
        View normalContainer;
        View downloadContainer;
        BaseProgressBar progressBar;
        BaseProgressBar downloadBtn;
    }

    private String getTestPath() {
        return "http://apk-test.example/sample-test.apk";
    }

    /**
     * Logs at info level under the class's simple name.
     */
    private void print(String str) {
        Log.i(TAG, str);
    }

    /**
     * Implemented by the host to react when any row's check state changes.
     */
    public interface OnBtnCheckChangedListener{
        void onChange();
    }
}
