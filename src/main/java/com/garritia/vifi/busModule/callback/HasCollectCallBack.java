package com.garritia.vifi.busModule.callback;

/**
 * Passed to BusByNewView.initdata by a caller that wants to follow the saved-stop load; the view
 * takes it without calling back.
 */
public interface HasCollectCallBack {
}
