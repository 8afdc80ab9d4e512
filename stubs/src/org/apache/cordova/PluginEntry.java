// Stand-in for Cordova Android 3.x's PluginEntry (cordova-android 3.x can't be had): a plugin named in config.xml.
package org.apache.cordova;

public class PluginEntry {
    public final String service;
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
