/*
 * Connects a Context to the background download service in two separate ways. A broadcast receiver
 * registered for the service's seven download actions passes each broadcast on to every registered
 * listener. A bound service connection stores the service once binding completes, so download
 * requests can be handed to it. Binding is asynchronous, so addDownloadList returns false until
 * onServiceConnected has run; each register or bind call needs its unregister or unbind partner on
 * the same Context.
 */
package com.garritia.vifi.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.RequestGprsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {
	private static final String TAG = DownloadHelper.class.getSimpleName();

	private Context mContext;
	/**
	 * Created on the first add and null until then; the receiver and the remove method both treat
	 * null as an empty list.
	 */
	private List<OnReceiveBroadcastListener> mOnReceiveBroadcastListeners;
	private DownloadService mService;

	public DownloadHelper(Context context) {
		mContext = context;
	}

	public void setOnReceiveBroadcastListener(OnReceiveBroadcastListener onReceiveBroadcastListener) {
		if (mOnReceiveBroadcastListeners == null) {
			mOnReceiveBroadcastListeners = new ArrayList<OnReceiveBroadcastListener>();
		}
		// Null is ignored and contains uses equals, so adding the same listener twice keeps one
		// entry, which is then notified once per broadcast.
		if (onReceiveBroadcastListener != null && !mOnReceiveBroadcastListeners.contains(onReceiveBroadcastListener)) {
			mOnReceiveBroadcastListeners.add(onReceiveBroadcastListener);
		}
	}

	public void removeOnReceiveBroadcastListener(OnReceiveBroadcastListener onReceiveBroadcastListener) {
		if (mOnReceiveBroadcastListeners != null && mOnReceiveBroadcastListeners.contains(onReceiveBroadcastListener)) {
			mOnReceiveBroadcastListeners.remove(onReceiveBroadcastListener);
		}
	}

	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mOnReceiveBroadcastListeners != null) {
				// This loops over the live list, so a listener must not add or remove listeners
				// inside its callback, or the for-each throws ConcurrentModificationException.
				for (OnReceiveBroadcastListener onReceiveBroadcastListener : mOnReceiveBroadcastListeners) {
					if(onReceiveBroadcastListener!=null){
						onReceiveBroadcastListener.onReceiveDownloadBroadcast(context, intent);
					}
				}
			}
		}
	};

	public void registerDownloadReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString());
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString());
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE.toString());
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString());
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS.toString());
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString());
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_READY.toString());
		
		// Only the seven actions above reach the listeners; any other broadcast is not delivered
		// here.
		mContext.registerReceiver(mDownloadReceiver, filter);
	}

	public void unregisterDownloadReceiver() {
		try {
			// The platform throws IllegalArgumentException for a receiver that is not registered;
			// catching it means a second call, or a call made before registering, only prints a
			// stack trace.
			mContext.unregisterReceiver(mDownloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public  void  requestGPRSDialog(){
		 RequestGprsDialog.getInstance().show(mContext);
	}
	
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to DownloadService.DlBinder, so this works only with the local
			// service bound below; the disconnect callback leaves mService unchanged.
			mService = ((DownloadService.DlBinder) service).getService();
		}
	};

	public void bindDownloadService() {
		final Intent bindIntent = new Intent(mContext, DownloadService.class);
		// BIND_AUTO_CREATE starts the service if it is not running, and the service reference
		// arrives later through conn.
		mContext.bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
	}

	public void unBindDownloadService() {
		try {
			mContext.unbindService(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean addDownloadList(String downloadId, String path) {
		// Every download is saved under FileService.SAVE_ROOT_DIR, whatever path the caller
		// passes.
		final File savDir = new File(FileService.SAVE_ROOT_DIR);
		if(mService != null){
			return mService.addDownloadList(downloadId, path, savDir);
		}
		// The request is not queued here, so a call made before the connection completes is
		// dropped and the caller gets false.
		return false;
	}

	/****
	 * 添加到后台下载列表
	 */
	public boolean addDownloadList(DetailBean bean) {
		final String downloadId = bean.getResId();
		final String path = bean.getApkAddr();
		// These preference writes happen before the service check, so they are kept even when the
		// call returns false because binding has not completed; the flag stored under downloadId
		// is reset to false on every call.
		SharedPreferencesUtil.saveUrlBean(bean);//保存路径信息
		SharedPreferencesUtil.saveBooleanData(downloadId, false);
		ConnectionInfo.getInstance();
		return addDownloadList(downloadId, path);
	}

	/**
	 * Implemented by components that hand out a shared DownloadHelper.
	 */
	public interface IDownloadHelper {

		public DownloadHelper getDownloadHelper();
	}

	public DownloadService getDownloadService() {
		// Null until onServiceConnected has run.
		return mService;
	}

}
