/*
 * Listener for a file download: it receives the start, progress and cancellation events, then
 * either the finished file's response or the failure with its message.
 */
package com.garritia.vifi.gameModule.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public abstract interface GameDownLoadCallBack {
	public abstract void onSuccess(ResponseInfo<File> responseInfo);
	public abstract void onFailure(HttpException error, String msg);
	
	public abstract void onStart();
	public abstract void onLoading(long total, long current,
			boolean isUploading);
	public abstract void onCancelled();
}
