/*
 * Keeps one shared, lazily created copy of the recommended-app list. Creating the instance
 * immediately starts a cloud request through AppSourceManager. The callback parses the reply into
 * a RecommendBean and stores it only when BaseResultBean.check accepts it. So getBean returns null
 * until the first accepted reply, and a later rejected reply keeps the previous value.
 */
package com.garritia.vifi.appModule.fragment.cache;

import com.garritia.vifi.beans.base.BaseResultBean;
import com.garritia.vifi.appModule.beans.RecommendBean;
import com.garritia.vifi.appModule.localBeans.ExchangeTools;
import com.garritia.vifi.appModule.localBeans.LocalDetailBean;
import com.garritia.vifi.managers.AppSourceManager;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;

import java.util.Arrays;

public class AppRecommendCache {
	private static AppRecommendCache instance;

	/**
	 * Null until a reply passes BaseResultBean.check; after that it is replaced only by another
	 * reply that passes.
	 */
	private RecommendBean mBean;

	private AppRecommendCache() {
		requestBean();
	}

	/**
	 * The first call builds the instance and so fires the first request; every later call returns
	 * that same object.
	 */
	public static AppRecommendCache getInstance() {
		if (instance == null)
			instance = new AppRecommendCache();
		return instance;
	}

	public RecommendBean getBean() {
		return mBean;
	}

	/**
	 * Returns before any reply arrives, so calling getBean right afterwards can still give the old
	 * value or null.
	 */
	public void requestBean() {
		requestCloudBean();
	}

	private void requestCloudBean() {
		AppSourceManager.getInstance().requestAppRecommend(
				new OnReceiveResultListener() {

					@Override
					public void onReceiveResult(String json) {
						RecommendBean bean = Parse.getDataFromJson(json,
								RecommendBean.class);
						if (BaseResultBean.check(bean))
							mBean = bean;
					}
				});
	}

	private void requestLocalBean() {
		LoadLocalManager.getInstance().requestLocalAppList(
				"/res/app/recommend/info.json",
				new UserManager.OnReceiveResultCode() {

					@Override
					public void onReceiveResponse(String response) {
						// The local file is a bare JSON array of LocalDetailBean, which
						// ExchangeTools wraps into a RecommendBean with code "SUCCESS".
						LocalDetailBean[] arrayBean = Parse.getDataFromJson(
								response, LocalDetailBean[].class);
						RecommendBean bean = ExchangeTools
								.createRecommendBean(Arrays
										.asList(arrayBean));
						if (BaseResultBean.check(bean))
							mBean = bean;
					}
				});
	}

}
