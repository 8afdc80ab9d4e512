/*
 * Builds request bodies for the cartoon list and for one cartoon volume, posts them to two
 * endpoints under a base address read from a string resource, and passes the response text to an
 * OnReceiveResultListener. Each public request method turns a bean into a string with
 * Tools.ObjectToString and hands it to execCommonTask, which wraps the HTTP POST in a CommonTask.
 * Both beans carry the saved user id when one exists, the device MAC address, and fixed source and
 * area values.
 */
package com.garritia.vifi.tools;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.AppRequestBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.Video_JsonBean;

/**
 * 动漫视频工具类
 */
public class CartoonSourceManager {
	private Context mContext;
	private static CartoonSourceManager instance;
	private static final int COME_FROM = 110;
	private static final String AREA_CODE = "518000";
	/**
	 * Static, so it is resolved when the class is first loaded; ViFiApplication.getContext() must
	 * already return a context by then.
	 */
	private static final String IP = ViFiApplication.getContext().getResources()
			.getString(R.string.url_business_str);
	/** 动漫列表地址 */
	private static final String MANGA_LIST_URL = IP + "/manga/vol/list.do";
	/** 动漫分季地址 */
	private static final String MANGA_ITEM_URL = IP + "/manga/list.do";

	public static CartoonSourceManager getInstance() {
		if (instance == null) {
			instance = new CartoonSourceManager();
		}
		return instance;
	}

	/**
	 * Public, so instances can also be created outside getInstance; each one keeps the application
	 * context rather than a caller's context.
	 */
	public CartoonSourceManager() {
		mContext = ViFiApplication.getContext();
	}

	/**
	 * 请求动漫列表
	 */
	public void requestCartoonList(int pageNum, int pageSize,
			final OnReceiveResultListener onReceiveResultListener) {
		String dataBody = Tools
				.ObjectToString(createCartoonRequestBean(pageNum, pageSize));
		execCommonTask(MANGA_LIST_URL, dataBody, onReceiveResultListener);
	}

	/**
	 * 请求动漫分季
	 */
	public void requestCartoonItem(String volId,
			final OnReceiveResultListener onReceiveResultListener) {
		String dataBody = Tools
				.ObjectToString(createCartoonItemRequstBean(volId));
		execCommonTask(MANGA_ITEM_URL, dataBody, onReceiveResultListener);
	}

	/**
	 * doingOperate prints the url and body to standard output and performs the POST through
	 * HttpUtil.httpPostData; resultOperate casts the result to String and calls the listener only
	 * when it is not null; cancellation does nothing.
	 */
	private void execCommonTask(final String url, final String postStr,
			final OnReceiveResultListener onReceiveResultListener) {
		CommonTask ci = new CommonTask(mContext,
				new CommonTask.CommonTaskListener() {

					public void resultOperate(Context context, Object result) {
						if (onReceiveResultListener != null) {
							onReceiveResultListener
									.onReceiveResult((String) result);
						}
					}

					public void resultCancel(Context context) {
					}

					public Object doingOperate() {
						System.out.println("Cartoon业务平台发送url:" + url);
						System.out.println("Cartoon业务平台postStr:" + postStr);
						return HttpUtil.httpPostData(url, postStr);
					}
				});
		CommonTask.executeAsyncTask(ci, new Void[] {});
	}

	/**
	 * 创建动漫视频频道页面请求实体bean
	 */
	private AppRequestBean createCartoonRequestBean(int pageNum, int pageSize) {
		AppRequestBean bean = new AppRequestBean();
		UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		// Without a saved user the request is sent with no user id.
		if (user_InfoBean != null) {
			bean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
		}
		bean.setUserMac(ViFiApplication.getApplication().GetMacAddress());
		bean.setComeFrom(COME_FROM);
		bean.setAreaCode(AREA_CODE);
		// A value of 0 leaves the bean's page size or page number unset, so requestCartoonList(0,
		// 20) sends only the page size.
		if (pageSize != 0) {
			bean.setPageSize(pageSize);
		}
		if (pageNum != 0) {
			bean.setPageNum(pageNum);
		}
		return bean;

	}

	/**
	 * 创建获取动漫子页面请求实体bean
	 */
	private Video_JsonBean createCartoonItemRequstBean(String volId) {
		// Carries the same user, MAC, source and area fields as the list request, plus the volume
		// id instead of paging.
		Video_JsonBean bean = new Video_JsonBean();
		UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		if (user_InfoBean != null) {
			bean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
		}
		bean.setUserMac(ViFiApplication.getApplication().GetMacAddress());
		bean.setComeFrom(COME_FROM);
		bean.setAreaCode(AREA_CODE);
		bean.setVolId(volId);
		return bean;
	}

}
