package com.garritia.vifi.download;

/**
 * 用于监听下载进度的通知
 */
public interface DownloadProgressListener {
	
	/**
	 * 下载过程中回调的方法
	 * @param downloadId 下载ID
	 * @param downloadedSize  当前完成的进度大小
	 * @param fileSize 文件大小，用于显示进度
	 */
	public void onDownloadingSize(String downloadId,int downloadedSize ,int fileSize);
	
	/****
	 * 暂停了下载
	 * @param downloadId 下载ID
	 */
	public void onPause(String downloadId);
	
	/**
	 * 下载完成
	 * @param downloadId  下载ID
	 */
	public void onFinish(String downloadId);
	
	/**** 请求移动网络下载
	 * @param isRequest 是否请求移动网络下载
	 */
	public void onRequestGPRS(boolean isRequest);
}
