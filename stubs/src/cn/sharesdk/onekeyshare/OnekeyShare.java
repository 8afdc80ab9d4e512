// Stand-in for ShareSDK's OnekeyShare (the ShareSDK library can't be had): keeps what is set and records each show().
// No share client is present, so show() opens nothing and tells the callback, on the main looper, that the share failed.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    /** Every OnekeyShare shown, oldest first. */
    public static final List<OnekeyShare> shown = new ArrayList<>();

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String siteUrl;
    private String platform;
    private boolean silent;
    private PlatformActionListener callback;

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setUrl(String url) { this.url = url; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public String getTitle() { return title; }
    public String getTitleUrl() { return titleUrl; }
    public String getText() { return text; }
    public String getImagePath() { return imagePath; }
    public String getUrl() { return url; }
    public String getSiteUrl() { return siteUrl; }
    public String getPlatform() { return platform; }
    public boolean isSilent() { return silent; }

    public void show(Context context) {
        synchronized (shown) {
            shown.add(this);
        }
        final PlatformActionListener l = callback;
        if (l != null) {
            final Platform p = new Platform(platform);
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(p, Platform.SHARE, new IllegalStateException("no share client for " + platform)));
        }
    }
}
