// Stand-in for ShareSDK's Platform (the ShareSDK library can't be had): one share target (Wechat, QQ...) by name.
package cn.sharesdk.framework;

public class Platform {
    /** The action code passed to PlatformActionListener for a share. */
    public static final int SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
