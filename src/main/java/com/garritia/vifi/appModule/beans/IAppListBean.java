/*
 * Lets callers read an app list from different result beans alike.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.DetailBean;

import java.util.List;

/**
 * 
 * 建立一个appList列表结果
 */
public interface IAppListBean {

	public List<DetailBean> getAppList();

}
