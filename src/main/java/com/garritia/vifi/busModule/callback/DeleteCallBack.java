package com.garritia.vifi.busModule.callback;

/**
 * 收藏线路被删除后通知列表重新加载
 */
public interface DeleteCallBack {
    void delData();
}
