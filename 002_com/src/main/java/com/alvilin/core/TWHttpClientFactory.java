package com.alvilin.core;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.config.TWConfiguration;
import com.gartaro.langutil.collections.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;

/**
 * Hands out signed-in HTTP clients for the server and user of a service locator. Clients are
 * pooled per server and user: a client taken with getTWHttpClient goes back with release and is
 * reused, session included.
 * <p>
 * The checkStatus flag of resetCookiesIfExists and executeMethod makes the factory fail on a bad
 * response status; callers that check the status themselves pass false.
 */
public final class TWHttpClientFactory {

    private static final TWHttpClientFactory INSTANCE = new TWHttpClientFactory();

    private final Map<String, Deque<TWHttpClientBase>> pool = new HashMap<String, Deque<TWHttpClientBase>>();

    private TWHttpClientFactory() {
    }

    public static TWHttpClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A signed-in client for the locator's user at its repository service URL, or, when the
     * locator has none, at the host of the configured web application prefix.
     */
    public TWHttpClientBase getTWHttpClient(ServiceLocator locator) throws AlraNoException {
        String url = getServerUrl(locator);
        // The newline keeps URL and user apart in the key. release builds the same key, and both
        // must stay in step.
        String key = url + '\n' + locator.getUser();
        synchronized (pool) {
            Deque<TWHttpClientBase> idle = pool.get(key);
            if (idle != null && !idle.isEmpty()) {
                // The most recently released client is handed out first.
                return idle.pop();
            }
        }
        // Built outside the lock because signing in does network I/O. It joins the pool only when
        // released.
        return new TWHttpClient(url, locator.getUser(), locator.getPassword());
    }

    private static String getServerUrl(ServiceLocator locator) throws AlraNoException {
        if (locator.getRepoServiceUrl() != null) {
            return locator.getRepoServiceUrl();
        }
        try {
            URL url = new URL(TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix());
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), "").toString();
        } catch (MalformedURLException e) {
            throw new AlraNoException("No server URL for the HTTP client", e);
        }
    }

    /**
     * Returns the client to the pool.
     */
    public void release(TWHttpClientBase client) {
        if (client == null) {
            return;
        }
        // The provider URL is the URL the client was built with, so this matches the key of
        // getTWHttpClient.
        String key = client.getProviderURL() + '\n' + client.getUsername();
        synchronized (pool) {
            Deque<TWHttpClientBase> idle = pool.get(key);
            if (idle == null) {
                idle = new ArrayDeque<TWHttpClientBase>();
                pool.put(key, idle);
            }
            idle.push(client);
        }
    }

    /**
     * Prepares the method to run in the client's session: a Cookie header set on the method is
     * removed, so the cookies of the client's current session are the ones sent, and a client
     * without session cookies signs in again first.
     */
    public void resetCookiesIfExists(TWHttpClientBase client, HttpMethod method, boolean checkStatus) throws AlraNoException {
        if (method.getRequestHeader("Cookie") != null) {
            method.removeRequestHeader("Cookie");
        }
        if (!client.hasSession()) {
            client.login(checkStatus);
        }
    }

    /**
     * Runs the method and returns its status with the response body stream; the caller releases
     * the method's connection. A session that has expired (401 or 403) is renewed once and the
     * method run again.
     */
    public Pair<Integer, InputStream> executeMethod(TWHttpClientBase client, HttpMethod method, boolean checkStatus)
            throws AlraNoException, IOException {
        int status = client.client.executeMethod(method);
        if (status == HttpStatus.SC_UNAUTHORIZED || status == HttpStatus.SC_FORBIDDEN) {
            // Released so the same method can run again; the first response is dropped.
            method.releaseConnection();
            // With checkStatus false, a failed sign-in is not reported here; the retry's status
            // shows it.
            client.login(checkStatus);
            // Retried only once; a second 401 or 403 is returned, or thrown with checkStatus.
            status = client.client.executeMethod(method);
        }
        if (checkStatus) {
            client.checkStatus(method);
        }
        // The stream reads from the still-open connection, which is why the caller releases it.
        return Pair.create(Integer.valueOf(status), method.getResponseBodyAsStream());
    }
}
