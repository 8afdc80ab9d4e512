// Stand-in for Cordova Android 3.x's Config (cordova-android 3.x can't be had): the app's Cordova settings.
// The app ships no res/xml/config.xml, so init() starts from no plugins, empty white lists and no preferences.
package org.apache.cordova;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Config {
    private static List<PluginEntry> pluginEntries = new ArrayList<>();
    private static Whitelist whitelist = new Whitelist();
    private static Whitelist externalWhitelist = new Whitelist();
    private static CordovaPreferences preferences = new CordovaPreferences();

    /**
     * Cordova parses config.xml here; this stub reads nothing and discards earlier entries.
     */
    public static void init(Activity action) {
        pluginEntries = new ArrayList<>();
        whitelist = new Whitelist();
        externalWhitelist = new Whitelist();
        preferences = new CordovaPreferences();
    }

    /** Lets pages load from origin (and, with subdomains, its sub-domains). */
    public static void addWhiteListEntry(String origin, boolean subdomains) {
        whitelist.addWhiteListEntry(origin, subdomains);
    }

    public static List<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public static Whitelist getWhitelist() {
        return whitelist;
    }

    public static Whitelist getExternalWhitelist() {
        return externalWhitelist;
    }

    public static CordovaPreferences getPreferences() {
        return preferences;
    }
}
