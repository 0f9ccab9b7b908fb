package com.alvilin.core;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * An HTTP session with a process server: the client is bound to the server of the provider URL
 * and signed in through the web application's form login, so request paths are given relative to
 * the server (for example "/alrano/process.lsw").
 * <p>
 * Pages that return data to a program embed it as an XML block, the element
 * {@code <XMLMetaData>...</XMLMetaData>}, inside the HTML.
 */
public abstract class TWHttpClientBase {

    public static final String POST_CONTENT_TYPE_HEADER = "application/x-www-form-urlencoded; charset=UTF-8";

    protected static final String LOGIN_PAGE = "/alrano/login.jsp";
    protected static final String LOGIN_ACTION = "/alrano/j_security_check";

    private static final String XML_DATA_START = "<XMLMetaData";
    private static final String XML_DATA_END = "</XMLMetaData>";

    private static final int CONNECTION_TIMEOUT = 10000;

    protected final HttpClient client;
    protected final String providerURL;
    protected final String username;
    private final String password;

    protected TWHttpClientBase(String providerURL, String username, String password) throws AlraNoException {
        this.providerURL = providerURL;
        this.username = username;
        this.password = password;
        // The multi-threaded manager lets one client run requests from several threads.
        client = new HttpClient(new MultiThreadedHttpConnectionManager());
        // 10000 ms, so 10 seconds to open a connection.
        client.getHttpConnectionManager().getParams().setConnectionTimeout(CONNECTION_TIMEOUT);
        // Sends all cookies in one Cookie header.
        client.getParams().setParameter(HttpMethodParams.SINGLE_COOKIE_HEADER, Boolean.TRUE);
        client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        try {
            // Only the scheme, host and port of the URL are kept here. Requests carry their own
            // paths.
            client.getHostConfiguration().setHost(new URI(providerURL, false));
        } catch (IOException e) {
            throw new AlraNoException("Invalid server URL " + providerURL, e);
        }
        // A new instance is always signed in or throws.
        login(true);
    }

    /**
     * Signs in again with this client's credentials; a failed sign-in throws.
     */
    public void login() throws AlraNoException {
        login(true);
    }

    /**
     * The underlying client, holding the session.
     */
    public HttpClient getHttpClient() {
        return client;
    }

    /**
     * Signs in with this client's credentials; the session cookies stay in the client state. With
     * checkStatus a failed sign-in throws, otherwise it leaves the client without a session.
     */
    protected void login(boolean checkStatus) throws AlraNoException {
        GetMethod loginPage = new GetMethod(LOGIN_PAGE);
        try {
            // the login page hands out the session cookie the form post relies on
            client.executeMethod(loginPage);
        } catch (IOException e) {
            throw new AlraNoException("Could not reach " + providerURL, e);
        } finally {
            // Released in finally so the connection goes back to the manager even on failure;
            // otherwise the manager runs out of connections.
            loginPage.releaseConnection();
        }
        PostMethod loginPost = new PostMethod(LOGIN_ACTION);
        loginPost.addRequestHeader("Content-Type", POST_CONTENT_TYPE_HEADER);
        loginPost.addParameter("j_username", username);
        loginPost.addParameter("j_password", password);
        // No "Expect: 100-continue" handshake: the form is sent in one go.
        loginPost.setUseExpectHeader(false);
        try {
            int status = client.executeMethod(loginPost);
            // a successful form login answers with a redirect to the protected page
            if (checkStatus && status >= HttpStatus.SC_BAD_REQUEST) {
                throw new AlraNoException("Login of " + username + " at " + providerURL + " failed, HTTP response code: "
                    + HttpStatus.getStatusText(status));
            }
        } catch (IOException e) {
            throw new AlraNoException("Could not log in at " + providerURL, e);
        } finally {
            loginPost.releaseConnection();
        }
    }

    /**
     * True while the client holds session cookies.
     */
    protected boolean hasSession() {
        // Any cookie counts; its expiry is not checked.
        return client.getState().getCookies().length > 0;
    }

    /**
     * Fails for error statuses (400 and above); redirects are left for the caller to follow.
     */
    protected void checkStatus(HttpMethod method) throws AlraNoException {
        int status = method.getStatusCode();
        if (status >= HttpStatus.SC_BAD_REQUEST) {
            throw new AlraNoException("Request " + method.getName() + " " + method.getPath() + " failed, HTTP response code: "
                + HttpStatus.getStatusText(status));
        }
    }

    protected boolean containsXMLData(String response) {
        if (response == null) {
            return false;
        }
        int start = response.indexOf(XML_DATA_START);
        // The start tag is matched without its '>', so it may carry attributes. The end tag must
        // follow it.
        return start >= 0 && response.indexOf(XML_DATA_END, start) > start;
    }

    /**
     * The XML block of a response, from its start tag to its end tag, or null when there is none.
     */
    protected String retrieveXMLDataString(String response) {
        if (!containsXMLData(response)) {
            return null;
        }
        int start = response.indexOf(XML_DATA_START);
        // Cut at the first end tag after the start. For example, "a<XMLMetaData>x</XMLMetaData>b"
        // gives "<XMLMetaData>x</XMLMetaData>".
        int end = response.indexOf(XML_DATA_END, start) + XML_DATA_END.length();
        return response.substring(start, end);
    }

    String getProviderURL() {
        return providerURL;
    }

    String getUsername() {
        return username;
    }
}
