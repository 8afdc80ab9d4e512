/*
 * Holds one installed application's display name, version text, icon, package name and whether it
 * is user-installed, each set and read through a plain getter and setter. Nothing is checked, so
 * every field stays null or false until it is set.
 */
package com.garritia.vifi.tools.apkInfo;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的信息：名称、版本、图标、包名，以及是否为用户安装的应用。
 */
public class AppInfo {
    private String name;
    private String version;
    private Drawable icon;
    /**
     * Starts false, so an instance counts as not user-installed unless setUserApp(true) is called.
     */
    private boolean userApp;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
