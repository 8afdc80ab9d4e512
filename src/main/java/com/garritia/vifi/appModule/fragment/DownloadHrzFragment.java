/*
 * Shows up to three downloadable apps side by side, each with an icon, a name, a download count
 * and a progress button, and keeps that button state in step with the download service. Each
 * button is stored by the app's resource id so that download broadcasts, which carry that id, can
 * find and update the right button. Clicks read the button's current status to choose a command
 * (queue, pause or install) and set an interim status. Later broadcasts then move the button to
 * its next status.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.fragment.listener.GoToDetailListener;
import com.garritia.vifi.listener.OnTouchEffectedListener;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.myview.customprogressbar.BaseProgressBar;
import com.garritia.vifi.tools.CommonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadHrzFragment extends DownloadFragment {
	private static final String TAG = DownloadHrzFragment.class.getSimpleName();
	/**
	 * 下载button集合
	 */
	private Map<String,BaseProgressBar> mDownloadViewMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map is recreated before the parent builds the view, so buttons from an earlier view
		// of this fragment are dropped and stale broadcasts find nothing.
		mDownloadViewMap = new HashMap<String, BaseProgressBar>();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getViewParentRid() {

		return R.layout.download_horizontal_fragment_layout;
	}

	@Override
	protected ViewGroup getItemContainer() {

		// The inflated root is itself the item container, so the root of the layout must be a
		// ViewGroup or this cast fails.
		return (ViewGroup) mViewParent;
	}

	/**
	 * 初始化各个 item（最多三个）
	 */
	@Override
	protected List<View> createItems(ViewGroup itemContainer) {
		List<View> views = new ArrayList<View>();
		if (mAppListBeans == null || mAppListBeans.getAppList()==null) {
			return views;
		}
		// The index stops at three or at the list's end, and null entries still use up a slot. For
		// example, with the list [null, a, b, c] only a and b are shown, at the centre and right
		// positions.
		for (int i = 0; i < 3 && mAppListBeans.getAppList().size() > i; i++) {
			final DetailBean appBean = mAppListBeans.getAppList().get(i);
			if (appBean == null) {
				continue;
			}
			//---------item
			LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.download_horizontal_fragment_item, itemContainer,false);

			//-----RelativeLayout.LayoutParams 是属于父视图的！！！---不是自己视图的
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The slot index picks the horizontal place: 0 at the left, 1 in the centre and 2 at
			// the right. These rules only work when the container is a RelativeLayout.
			switch (i){
				case 0:
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
					break;
				case 1:
					params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
					break;
				case 2:
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					break;
				default:
					break;
			}
			view.setLayoutParams(params);

			//------icon
			NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.app_download_hrz_icon);
			initNetworkImageView(networkImageView, appBean, R.drawable.vifi_60);
			BaseProgressBar downloadbtn = (BaseProgressBar) view.findViewById(R.id.app_download_hrz_download);
			initDownloadBtn(downloadbtn, appBean);
			downloadbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleDownloadBtnClicked((BaseProgressBar)v,appBean);
				}
			});
			// Keys are resource ids, so if two apps share an id, only the last button receives
			// broadcasts.
			mDownloadViewMap.put(appBean.getResId(), downloadbtn);
			//----------title
			TextView appNameView = (TextView) view.findViewById(R.id.app_download_hrz_name);
			appNameView.setText(appBean.getName());
			TextView appHotView = (TextView) view.findViewById(R.id.app_download_hrz_hot);
			appHotView.setText(appBean.getDownloadCount());
			views.add(view);
		}
		return views;
	}
	/**
	 * The same drawable is used as placeholder and error image, and tapping the icon opens the
	 * app's detail view.
	 */
	private void initNetworkImageView(NetworkImageView view,DetailBean appBean,int defaultResource){
		//---------icon
		view.setDefaultImageResId(defaultResource);
		view.setErrorImageResId(defaultResource);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageUrl(appBean.getIconAddr(), mImageLoader);
		view.setOnClickListener(new GoToDetailListener(getActivity(), appBean));
		view.setOnTouchListener(new OnTouchEffectedListener());
	}
	@Override
	public void onReceiveDownloadBroadcast(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle extra = intent.getExtras();
		if(extra != null) {
			// 下载的应用资源id，用来找到对应的下载按钮
			String downloadId = extra.getString("download_id");
			// Broadcasts without extras, or whose id has no button in this fragment, are ignored.
			BaseProgressBar progressBar=getProgressBarByKey(downloadId);
			if(progressBar == null) {
				    return;
			}else{
				if(DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString().equals(action)) {
					//正要暂停
					if(progressBar.getStatus().equals(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE)) {
						return;
					}
					// 下载进度
					int size = extra.getInt("size");
					@SuppressWarnings("unused")
					int speed = extra.getInt("speed");
					progressBar.setProgress(size);
					// 状态：正在下载
					progressBar.setStatus(BaseProgressBar.BtnStatus.DOWNLOADING);
				}
				if(DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString().equals(action)) {
					progressBar.setStatus(BaseProgressBar.BtnStatus.FAILED);
				}
				// The file size becomes the bar's maximum, and later progress sizes are measured
				// against it. For example, a max of 2000000 and a size of 500000 shows a quarter
				// full.
				if(DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE.toString().equals(action)) {
					int size = extra.getInt("size");
					progressBar.setMax(size);
				}
				if(DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString().equals(action)) {
					//正要下载：
					if(progressBar.getStatus().equals(BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD)) {
					    return;
					}

					progressBar.setStatus(BaseProgressBar.BtnStatus.PAUSE);
				}
				// 检查网络
				if(DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS.toString().equals(action)) {
					// The network dialog does not touch the button, but it is reached only when
					// the id matched a button.
					mDownloadHelper.requestGPRSDialog();
				}
				if(DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString().equals(action)) {
					progressBar.setStatus(BaseProgressBar.BtnStatus.DONE);
				}
				if(DownloadService.ACTION_DOWNLOAD.ACTION_READY.toString().equals(action)) {
					progressBar.setStatus(BaseProgressBar.BtnStatus.READY);
				}
			}
		}
	}
	/***
	 * 分别对不同的状态进行分别的处理
	 * @param progressBar
	 * @param bean
     */
	private void handleDownloadBtnClicked(BaseProgressBar progressBar,DetailBean bean){
		String downloadId=bean.getResId();
		String path=bean.getApkAddr();
		print("click:" + path);
		// WAITING_TO_DOWNLOD has no case, so clicks while queued do nothing.
		switch(progressBar.getStatus()){
			case READY://点击之后启动下载
				clickDownloadBtn(progressBar,bean);
				break;
			case DOWNLOADING:
			case WAITING_TO_PAUSE://在这两种状态都是执行暂停命令
				clickPauseBtn(progressBar,downloadId);
				break;
			case PAUSE://在暂停状态,执行继续下载命令、
				clickDownloadBtn(progressBar,bean);
				break;
			case DONE://下载完成则执行安装命令
				CommonTools.installApkInCommonTask(getActivity(),downloadId,path);
				break;
			case FAILED://下载失败则执行继续下载命令
				clickDownloadBtn(progressBar, bean);
				break;
		}
	}
	/***
	 * 某个按钮被点击的时候的处理，将其加入到下载队列中
	 * 加入成功则将状态设为等待下载，否则状态不变
	 * @param progressBar
	 * @param bean
     */
	private void clickDownloadBtn(BaseProgressBar progressBar,DetailBean bean){
		// The status changes only when the helper accepts the bean. Otherwise the button keeps its
		// current status and can be clicked again.
		if(mDownloadHelper.addDownloadList(bean)){
			progressBar.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD);
		}
	}

	/**
	 * 进行暂停命令
	 * @param progressBar
	 * @param downloadId
     */
	private void clickPauseBtn(BaseProgressBar progressBar,String downloadId){
		// The interim status is set before the service is asked to stop, so progress broadcasts
		// already on their way are dropped. If no service is bound, the button stays in
		// WAITING_TO_PAUSE, and a further click sends pause again.
		progressBar.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE);
		DownloadService download = mDownloadHelper.getDownloadService();
		if(download != null) {
			 download.exit(downloadId);
		}
	}

	/***
	 * 初始化下载进度条
	 * @param progress
	 * @param bean
     */
	private void initDownloadBtn(BaseProgressBar progress,DetailBean bean){
		// The record holds a completed fraction per resource id. For example, 0.42 gives PAUSE
		// with progress 42 of 100, and exactly 1 gives DONE. A missing entry, 0, or any other
		// value leaves the button's initial status unchanged.
		float downloadPercent=0;
		if (mDownloadRecord.containsKey(bean.getResId())) {
			downloadPercent = mDownloadRecord.get(bean.getResId());
		}
		if(downloadPercent>0.00f && downloadPercent<1f){
			progress.setStatus(BaseProgressBar.BtnStatus.PAUSE);
			progress.setMax(100);
			progress.setProgress((int) (downloadPercent * 100));
		}
		if(downloadPercent==1){
			progress.setStatus(BaseProgressBar.BtnStatus.DONE);
		}
	}

	/***
	 * 根据下载id获取对应的下载按钮，不存在则返回null
	 * @param key
	 * @return
	 */
	private BaseProgressBar getProgressBarByKey(String key){
		if(mDownloadViewMap.containsKey(key)){
			return mDownloadViewMap.get(key);
		}
		return null;
	}
	private void print(String text){
		Log.i(TAG, text);
	}
}
