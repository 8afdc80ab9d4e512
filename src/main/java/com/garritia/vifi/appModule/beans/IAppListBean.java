package com.garritia.vifi.appModule.beans;

import java.util.List;

/**
 * 
 * 建立一个appList列表结果
 */
public interface IAppListBean {

	public List<DetailBean> getAppList();

}
