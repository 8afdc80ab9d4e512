// Stand-in for Cordova Android 3.x's Whitelist (cordova-android 3.x can't be had): the origins a page may reach.
package org.apache.cordova;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Whitelist {
    private final List<String> hosts = new ArrayList<>();
    private final List<Boolean> subdomains = new ArrayList<>();
    private boolean any;

    /** origin is "*" or a URL / host name; subdomains also admits its sub-domains. */
    public void addWhiteListEntry(String origin, boolean subdomains) {
        if (origin == null) {
            return;
        }
        if ("*".equals(origin)) {
            any = true;
            return;
        }
        // Scheme and path are dropped; Cordova matches them and wildcard patterns too.
        String host = Uri.parse(origin).getHost();
        this.hosts.add((host != null ? host : origin).toLowerCase());
        this.subdomains.add(subdomains);
    }

    public boolean isUrlWhiteListed(String url) {
        if (any) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (int i = 0; i < hosts.size(); i++) {
            String h = hosts.get(i);
            if (host.equals(h) || (subdomains.get(i) && host.endsWith("." + h))) {
                return true;
            }
        }
        return false;
    }
}
