/*
 * Picks a stream URL from per-CDN maps, each holding a "url" entry.
 */
package com.valleria.video.vimeo;

import java.util.HashMap;

public class HlsFile {

    public HashMap<String, HashMap<String, String>> cdns;
    public String default_cdn;

    public String getUrl() {
        if (cdns == null || cdns.isEmpty()) {
            return null;
        } else if (default_cdn != null && cdns.containsKey(default_cdn)) {
            return cdns.get(default_cdn).get("url");
        } else {
            // Without a usable default, takes the first entry in HashMap's unspecified iteration
            // order.
            return cdns.values().iterator().next().get("url");
        }
    }
}
