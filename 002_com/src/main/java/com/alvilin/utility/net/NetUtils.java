package com.alvilin.utility.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reading from URLs, with HTTP basic authentication when a user is given.
 */
public final class NetUtils {

    /**
     * At most 10 redirects are followed; the eleventh connection's stream is returned without
     * checking its status.
     */
    private static final int MAX_REDIRECTS = 10;

    private NetUtils() {
    }

    /**
     * The URL of the URI; a URI without a scheme is a file path, taken relative to the working
     * directory.
     */
    public static URL getAbsoluteURL(String uri) throws MalformedURLException {
        try {
            URI parsed = new URI(uri);
            if (parsed.isAbsolute()) {
                return parsed.toURL();
            }
        } catch (URISyntaxException e) {
            // not a URI: a file path
        } catch (IllegalArgumentException e) {
            // not a URI: a file path
        }
        // Relative paths resolve against the working directory, e.g. "a.xml" in /srv becomes
        // file:/srv/a.xml.
        return new File(uri).getAbsoluteFile().toURI().toURL();
    }

    /**
     * A stream of the URL's content, following HTTP redirects. User and password may be null, for
     * no authentication.
     */
    public static InputStream getInputStream(URL url, String user, String password) throws IOException {
        URLConnection connection = open(url, user, password);
        if (connection instanceof HttpURLConnection) {
            URL current = url;
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                HttpURLConnection http = (HttpURLConnection) connection;
                // Makes the request; only the status and the Location header are read here.
                URL next = redirectTarget(http, current);
                if (next == null) {
                    return http.getInputStream();
                }
                // The redirect response is dropped before the next request is made.
                http.disconnect();
                current = next;
                // Credentials go only to the original URL's host; a redirect to another host is
                // opened without them.
                connection = open(current, url.getHost().equalsIgnoreCase(current.getHost()) ? user : null, password);
                // A redirect to a non-HTTP URL ends the following; that URL's stream is returned.
                if (!(connection instanceof HttpURLConnection)) {
                    break;
                }
            }
        }
        return connection.getInputStream();
    }

    /**
     * The URL that the server redirects the URL to, or null when it does not redirect (or the URL
     * is not an HTTP URL).
     */
    public static String getRedirectURL(URL url, String user, String password) throws IOException {
        // Credentials are sent so that a server that redirects only after authentication still
        // answers with its redirect.
        URLConnection connection = open(url, user, password);
        if (!(connection instanceof HttpURLConnection)) {
            return null;
        }
        HttpURLConnection http = (HttpURLConnection) connection;
        try {
            URL target = redirectTarget(http, url);
            return target == null ? null : target.toString();
        } finally {
            http.disconnect();
        }
    }

    private static URLConnection open(URL url, String user, String password) throws IOException {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
            if (user != null) {
                // A null password is sent as empty, e.g. "user:".
                String credentials = user + ":" + (password == null ? "" : password);
                connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
        }
        return connection;
    }

    private static URL redirectTarget(HttpURLConnection http, URL url) throws IOException {
        int status = http.getResponseCode();
        // 304 Not Modified is in the 3xx range but is no redirect.
        if (status < 300 || status >= 400 || status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return null;
        }
        String location = http.getHeaderField("Location");
        // Location may be relative; it is resolved against the requested URL.
        return location == null ? null : new URL(url, location);
    }
}
