/*
 * Fills a list in which each row shows one topic: a banner, an app count, a "more" link and up to
 * three app tiles, each with a button that is also a download progress bar. Each inflated row
 * builds a ViewHolder once, and the row is rebound on every getView. Binding keeps
 * mDownloadViewMap pointing from each app's resource id to the button showing that app. Clicks go
 * to the DownloadHelper or DownloadService, and download broadcasts passed in to
 * onReceiveDownloadBroadcast find the button by id and move its status.
 */
package com.garritia.vifi.appModule.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.beans.FoundBean;
import com.garritia.vifi.appModule.beans.FoundSubjectBean;
import com.garritia.vifi.appModule.fragment.AppBaseFragment;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.appModule.fragment.listener.GoToDetailListener;
import com.garritia.vifi.appModule.fragment.listener.GoToTopicListener;
import com.garritia.vifi.listener.OnTouchEffectedListener;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.myview.customprogressbar.BaseProgressBar;
import com.garritia.vifi.tools.CommonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppFoundAdapter extends BaseAdapter {
	
	private static final String TAG = AppFoundAdapter.class.getSimpleName();
	
	private Context mContext;
	private ArrayList<FoundSubjectBean> mBeans;
	private FoundBean mFoundBean;

	/**
	 * Recorded progress per resource id as a fraction: values between 0 and 1 mean partly
	 * downloaded and exactly 1 means done. It is loaded once in the constructor, and updateBeans
	 * does not reload it.
	 */
	protected Map<String, Float> mDownloadRecord;
	
	private DownloadHelper mDownloadHelper;
	/**
	 * Resource id to the button currently bound to that app, and only these buttons get broadcast
	 * updates. An entry is dropped when its button is rebound to another app or its slot is
	 * hidden.
	 */
	private Map<String, BaseProgressBar> mDownloadViewMap;
	private ImageLoader mImageLoader;
	private AppBaseFragment mFragment;
	
	public AppFoundAdapter(AppBaseFragment fragment, FoundBean foundBean) {
		super();
		mContext = fragment.getActivity();
		// The hosting activity must implement DownloadHelper.IDownloadHelper, or this cast throws
		// when the adapter is built.
		mDownloadHelper = ((DownloadHelper.IDownloadHelper)(fragment.getActivity())).getDownloadHelper();
		mFragment = fragment;
		mFoundBean =foundBean;
		// getCount, getItem and getView all read this list, so it must not be null.
		mBeans = foundBean.getData().getList();
		mDownloadViewMap = new HashMap<String, BaseProgressBar>();
		initVolleyComponent();
		initDownloadRecord();
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		print("getView");
		
		ViewHolder viewHolder = null;
		// Children and layout params are set up only when a row is inflated, while initItemHolder
		// below runs on every call so recycled rows show the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_found_fragment_item, parent, false);
			viewHolder = createViewHolder(position, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		initItemHolder(viewHolder, position);
		return convertView;
	}
	
	private void initDownloadRecord(){
		mDownloadRecord = FileService.getInstance().queryDownloadRecord();
	}
	
	public void updateBeans(FoundBean foundBean){
		mFoundBean = foundBean;
		// Only the rows change here; the download record and the button map are kept, and buttons
		// stay registered until they are rebound.
		mBeans = foundBean.getData().getList();
		notifyDataSetChanged();
	}
	
	// ViewHolder
	class ViewHolder {
		TextView appNumView;
		View moreBtn;
		NetworkImageView banner;
		ViewGroup downloadView;
		/**
		 * Exactly three tile slots per row: createViewHolder fills every one, and initItemHolder
		 * indexes 0 to 2.
		 */
		DownloadItemHolder[] items = new DownloadItemHolder[3]; 
		class DownloadItemHolder{
			NetworkImageView icon;
			TextView name;
			TextView hot;
			BaseProgressBar downloadBtn;
		}
	}
	
	private ViewHolder createViewHolder(int position, View convertView){
		ViewHolder viewHolder = new ViewHolder();
		
		viewHolder.appNumView = (TextView)convertView.findViewById(R.id.app_num);
		viewHolder.moreBtn = (TextView)convertView.findViewById(R.id.app_found_more);
		
		viewHolder.banner = (NetworkImageView)convertView.findViewById(R.id.app_found_banner);
		ViewGroup.LayoutParams bannerParams = viewHolder.banner.getLayoutParams();
		// The banner size comes from CommonTools and is applied once per inflated row.
		bannerParams.width = CommonTools.getFullWidth();
		bannerParams.height = CommonTools.getFullHeight();
		viewHolder.banner.setLayoutParams(bannerParams);
		
		viewHolder.downloadView = (ViewGroup)convertView.findViewById(R.id.download_fragment);//hot app
		
		// three app items: left, center and right
		for (int i = 0; i < 3; i++) {
			// Inflated without a parent, so the tile's root layout params are replaced by the
			// params built below.
			LinearLayout view = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.download_horizontal_fragment_item, null, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// These RelativeLayout rules place the tiles left, centre and right, and they only
			// take effect if download_fragment is a RelativeLayout.
			switch (i) {
			case 0:
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case 1:
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			case 2:
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;

			default:
				break;
			}
			view.setLayoutParams(params);
			viewHolder.downloadView.addView(view);
			// DownloadItemHolder is an inner class, so it is created through the enclosing holder.
			viewHolder.items[i] = viewHolder.new DownloadItemHolder();
			initDownloadItemView(view, viewHolder.items[i]);
		}
		return viewHolder;
	}
	
	private void initItemHolder(ViewHolder viewHolder, int position){
		final FoundSubjectBean appFoundBean = mBeans.get(position);
		initNetworkImageView(viewHolder.banner, appFoundBean.getSubjectPicAddr(), R.drawable.vifi_default_pic);
		// The banner and the "more" link both open the topic at this position, with the whole list
		// passed along.
		viewHolder.banner.setOnClickListener(new GoToTopicListener(mContext, position, mBeans));
		// The count includes every entry, so a topic with 5 apps shows "5" but only 3 tiles.
		viewHolder.appNumView.setText("共"+appFoundBean.getAppList().size()+"款APP");
		viewHolder.moreBtn.setOnClickListener(new GoToTopicListener(mContext, position, mBeans));
		// Binds at most three apps and stops at the first null entry. Slots past the list size or
		// after a null are hidden.
		int i = 0;
		for (; i < 3 && appFoundBean.getAppList().size()>i && appFoundBean.getAppList().get(i) != null; i++) {
			initDownloadItemHolder(viewHolder.items[i], appFoundBean.getAppList().get(i));
		}
		for (; i < 3; i++) {
			// Dropping the hidden button from the map stops broadcasts for its previous app from
			// changing an invisible view.
			mDownloadViewMap.values().remove(viewHolder.items[i].downloadBtn);
			setItemVisibility(viewHolder.items[i], View.INVISIBLE);
		}
	}
	
	private void setItemVisibility(ViewHolder.DownloadItemHolder holder, int visibility){
		holder.icon.setVisibility(visibility);
		holder.name.setVisibility(visibility);
		holder.hot.setVisibility(visibility);
		holder.downloadBtn.setVisibility(visibility);
	}
	
	private void initDownloadItemView(View view, ViewHolder.DownloadItemHolder holder){
		holder.icon = (NetworkImageView)view.findViewById(R.id.app_download_hrz_icon);
		holder.name = (TextView)view.findViewById(R.id.app_download_hrz_name);
		holder.hot = (TextView)view.findViewById(R.id.app_download_hrz_hot);
		holder.downloadBtn = (BaseProgressBar)view.findViewById(R.id.app_download_hrz_download);
	}
	
	private void initDownloadItemHolder(ViewHolder.DownloadItemHolder holder, final DetailBean bean){
		initNetworkImageView(holder.icon, bean.getIconAddr(), R.drawable.vifi_84);
		holder.icon.setOnClickListener(new GoToDetailListener(mContext, bean));
		// A new listener is set on every bind so that it captures the app now shown, not the one
		// from before recycling.
		holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseProgressBar view = (BaseProgressBar)v;
				print("click appid:"+bean.getResId());
				handleDownloadBtnClicked(view, bean);
			}
		});
		setItemVisibility(holder, View.VISIBLE);
		// Registered on every bind, so the newest view for this id receives progress updates. A
		// button moved to another app starts again from READY.
		if (mDownloadViewMap.get(bean.getResId()) != holder.downloadBtn) {
			mDownloadViewMap.values().remove(holder.downloadBtn);
			holder.downloadBtn.setStatus(BaseProgressBar.BtnStatus.READY);
		}
		mDownloadViewMap.put(bean.getResId(), holder.downloadBtn);
		holder.name.setText(bean.getName());
		holder.hot.setText(bean.getDownloadCount());
		// Runs after the reset to READY, so recorded progress for this app overrides it.
		initDownloadBtn(holder.downloadBtn, bean);
	}
	
	/**
	 * The same drawable serves as placeholder and as error image, and setImageUrl loads through
	 * the shared Volley ImageLoader.
	 */
	private void initNetworkImageView(NetworkImageView view, String url, int defaultResource){
		view.setDefaultImageResId(defaultResource);
		view.setErrorImageResId(defaultResource);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageUrl(url, mImageLoader);
		view.setOnTouchListener(new OnTouchEffectedListener());
	}
	
	
	private void initVolleyComponent(){
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
	}
	
	// restore the button state from the recorded download progress
	private void initDownloadBtn(BaseProgressBar progress, DetailBean bean) {
		// An unknown id stays at 0, so the button keeps the status it already has for this app.
		float downloadPercent = 0;
		// Example: a record of 0.4 gives PAUSE with max 100 and progress 40, a record of 1 gives
		// DONE, and 0 or any other value changes nothing.
		if (mDownloadRecord.containsKey(bean.getResId()))
			downloadPercent = mDownloadRecord.get(bean.getResId());
		if (downloadPercent > 0 && downloadPercent < 1) {
			progress.setStatus(BaseProgressBar.BtnStatus.PAUSE);
			progress.setMax(100);
			progress.setProgress((int) (100 * downloadPercent));
		}
		if (downloadPercent == 1) {
			progress.setStatus(BaseProgressBar.BtnStatus.DONE);
		}
	}
	
	/**
	 * READY, PAUSE and FAILED all queue the app again, DOWNLOADING and WAITING_TO_PAUSE ask for a
	 * pause, and DONE installs the file. WAITING_TO_DOWNLOD falls to default, so clicks while
	 * queued do nothing.
	 */
	private void handleDownloadBtnClicked(BaseProgressBar progressBar, DetailBean bean) {
		String downloadId = bean.getResId();
		String path = bean.getApkAddr();
		BaseProgressBar.BtnStatus status = progressBar.getStatus();
		switch (status) {
		case READY:
			clickDownloadBtn(progressBar, bean);
			break;
		case DOWNLOADING:
		case WAITING_TO_PAUSE:
			clickPauseBtn(progressBar, downloadId);
			break;
		case PAUSE:
			clickDownloadBtn(progressBar, bean);
			break;
		case DONE:
			CommonTools.installApkInCommonTask(mContext,downloadId,path);
			break;
		case FAILED:
			clickDownloadBtn(progressBar, bean);
			break;
		default:
			break;
		}
	}
	
	private void clickDownloadBtn(BaseProgressBar progressBar, DetailBean bean) {
		// The status changes only if the helper accepts the app into its download list.
		if (mDownloadHelper.addDownloadList(bean)) {
			progressBar.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD);
		}
	}

	private void clickPauseBtn(BaseProgressBar progressBar, String downloadId) {
		// The status is set before asking the service to stop, so DOWNLOADING broadcasts still
		// arriving are ignored until the pause is confirmed.
		progressBar.setStatus(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE);
		DownloadService downloadService = mDownloadHelper.getDownloadService();
		if (downloadService != null)
			downloadService.exit(downloadId);
	}
	
	/**
	 * Ignores intents without extras, and ids with no bound button. Each action is checked on its
	 * own, and an id off screen gets no update.
	 */
	public void onReceiveDownloadBroadcast(Context context, Intent intent){
		String action = intent.getAction();
		Bundle extra = intent.getExtras();
		if (extra != null) {
			String downloadId = extra.getString("download_id");

			BaseProgressBar progressBar = getProgressBarByKey(downloadId);
			if (progressBar != null) {
				if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString().equals(action)) {
					if (progressBar.getStatus().equals(BaseProgressBar.BtnStatus.WAITING_TO_PAUSE)) {
						return;
					} else {
						// The size is used as progress on the scale set by ACTION_FILE_SIZE. The
						// speed is read and not used.
						int size = extra.getInt("size");
						extra.getInt("speed");
						progressBar.setProgress(size);
						progressBar.setStatus(BaseProgressBar.BtnStatus.DOWNLOADING);
					}

				}
				if (DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString().equals(action)) {
					progressBar.setStatus(BaseProgressBar.BtnStatus.FAILED);
				}
				if (DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE.toString().equals(action)) {
					int size = extra.getInt("size");
					progressBar.setMax(size);
				}
				if (DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString().equals(action)) {
					// A pause is ignored while the button waits to download, so a late pause from
					// the stopped run does not undo a new request.
					if (progressBar.getStatus().equals(BaseProgressBar.BtnStatus.WAITING_TO_DOWNLOD)) {
						return;
					} else {
						progressBar.setStatus(BaseProgressBar.BtnStatus.PAUSE);
					}

				}
				if (DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS.toString().equals(action)) {
					// The mobile-data dialog is only requested when the id has a bound button.
					mDownloadHelper.requestGPRSDialog();
				}
				
				if (DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString().equals(action)) {
					progressBar.setStatus(BaseProgressBar.BtnStatus.DONE);
				}
				
				if (DownloadService.ACTION_DOWNLOAD.ACTION_READY.toString().equals(action)) {
					progressBar.setStatus(BaseProgressBar.BtnStatus.READY);
				}
			}
		}
	}
	
	private BaseProgressBar getProgressBarByKey(String downloadId){
		return mDownloadViewMap.get(downloadId);
	}
	
	private void print(String string) {
		Log.i(TAG, string);
	} 
}
