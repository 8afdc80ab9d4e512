/*
 * Listener for a text request made through GameHttpUtilsItem; each event hands back the item that
 * fired it, so one listener can serve several requests and still tell them apart.
 */
package com.garritia.vifi.gameModule.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract interface  GameHttpUtilsCallBack{
	
	public abstract void onSuccess(GameHttpUtilsItem httpUtilsItem,ResponseInfo<String> responseInfo);
	public abstract void onFailure(GameHttpUtilsItem httpUtilsItem,HttpException error, String msg);
	
	public abstract void onStart(GameHttpUtilsItem httpUtilsItem);
	public abstract void onLoading(GameHttpUtilsItem httpUtilsItem,long total, long current,
			boolean isUploading);
	public abstract void onCancelled(GameHttpUtilsItem httpUtilsItem);
}
