/*
 * Declares one callback through which the implementing screen sets up its views.
 */
package com.garritia.vifi.view;

public interface UserView {
    /**
     * 初始化视图
     */
    void initializeViews();
}
