package com.garritia.vifi.gameModule.myinterface;

/**
 * 自定义广告BannerCallBack
 */
public interface GameBannerCallBack {
    /**
     * 广告加载完成的回调
     */
    public void onBannerOver(String result);

}
