package com.ibm.bpm.processcenter.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers for the URLs of remote process centers.
 */
public class URLUtil {

    /**
     * Returns the protocol, host and port of the URL without path, query or trailing slash, for
     * example "https://pc.example:9443" for "https://pc.example:9443/ProcessCenter/". A text that
     * is no URL is returned without its trailing slashes.
     */
    public static String getBaseURL(String url) {
        if (url == null) {
            return null;
        }
        try {
            URL u = new URL(url.trim());
            return u.getProtocol() + "://" + u.getHost() + (u.getPort() != -1 ? ":" + u.getPort() : "");
        } catch (MalformedURLException e) {
            String base = url.trim();
            // For example "pc//" becomes "pc"; an empty text stays empty.
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return base;
        }
    }
}
