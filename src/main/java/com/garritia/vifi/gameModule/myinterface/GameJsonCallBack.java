package com.garritia.vifi.gameModule.myinterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;

/** 自定义请求回调监听
 */

public interface GameJsonCallBack {
	
	//请求成功
	void onSuccess(GameHttpUtilsItem mhttpUtilsItem, ResponseInfo<String> responseInfo);
	
	//请求失败
	void onFailure(GameHttpUtilsItem mhttpUtilsItem, HttpException error, String msg);

}
