package com.alvilin.server.api;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Utility methods related to HTTP clients and services
 */
public class HttpUtils
{
    /**
     * Messages go through the WLEPIIMessages resource bundle on the shared WLE logger.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private final static String CLASS_NAME = HttpUtils.class.getName();
    
    public  static final String HTTP_CLIENT_USER_AGENT = "lombardi-httpclient";
    /**
     * get an HTTPClient authenticated with the default username and password
     *
     * @return HTTPClient
     * @throws AlraNoException
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient() throws AlraNoException
    {
        return getRepositoryAuthenticatedHttpClient(null);
    }
    
    /**
     * A null encoding leaves the login post without an explicit Content-Type charset.
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient(String characterEncoding) throws AlraNoException
    {
        return getRepositoryAuthenticatedHttpClient(
            TWConfiguration.getInstance().getAuthoringEnvironment().getRepositoryPrefix(),               
            ServiceLocator.getDefaultUser(), 
            ServiceLocator.getDefaultPassword(), 
            characterEncoding);
    }
    
    /**
     * get an HTTPClient authenticated with specific username and password
     * 
     * @param  rootRepositoryUrl
     * @param  user
     * @param  password
     * @return HTTPClient
     * @throws AlraNoException
     */
    
    public static HttpClient getRepositoryAuthenticatedHttpClient(String rootRepositoryUrl, String user, String password) throws AlraNoException
    {
        return getRepositoryAuthenticatedHttpClient(rootRepositoryUrl, user, password, null);
    }
    /**
     * Builds a client that holds a container session through form login: a GET to login.jsp first,
     * then a POST of the credentials to j_security_check. The session cookies stay in the client's
     * state for later requests.
     */
    public static HttpClient getRepositoryAuthenticatedHttpClient(String rootRepositoryUrl, String user, String password, String characterEncoding) throws AlraNoException
    {
        // Set up the connection manager and HttpClient with a connection timeout
        // and a user agent value that identifies these requests.
        SimpleHttpConnectionManager smp = new SimpleHttpConnectionManager(true);
        // Ten seconds, in milliseconds, applies only to opening the connection, not to reading the
        // response.
        smp.getParams().setConnectionTimeout(10000);
        HttpClient client = new HttpClient(smp);
        client.getParams().setParameter(HttpMethodParams.USER_AGENT, HTTP_CLIENT_USER_AGENT);
        // Send all cookies in a single cookie header.
        client.getParams().setParameter(HttpMethodParams.SINGLE_COOKIE_HEADER, true);
        
        // Use the compatibility cookie policy.
        client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        
        // The first GET is what sets the session cookie that the form login post relies on.
        GetMethod authget = new GetMethod(rootRepositoryUrl + "/login.jsp");
        try
        {
            client.executeMethod(authget);
        }
        catch (Exception e)
        {
        	// The return value is discarded, so a failed login page request does not stop the
        	// post.
        	AlraNoException.asAlraNoException(e);
        }
        finally
        {
        	// Frees the single connection that SimpleHttpConnectionManager holds so the next
        	// method can reuse it.
        	authget.releaseConnection();
        }
        
        // The response status is never checked; bad credentials still return a client, and it
        // simply has no authenticated session.
        PostMethod authpost = new PostMethod(rootRepositoryUrl + "/j_security_check");
        
        // set the content-type so that incoming and outgoing data is encoded with the given encoding.
        // need to set this BEFORE we add the request parameters.
        if (characterEncoding != null)
        {
            // Must come before addParameter so the form body is encoded in the same charset.
            authpost.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + characterEncoding);
        }
        
        authpost.addParameter("j_username", user);
        authpost.addParameter("j_password", password);
        // Fixed token value sent with the login form for this internal client.
        authpost.addParameter("CSRFToken", "CSRFToken.InternalClient");
        // Suppress the Http Expect header.
        authpost.setUseExpectHeader(false);
        try
        {
            client.executeMethod(authpost);
        }
        catch (Exception e)
        {
        	// Unlike the GET, a failed credential post is converted and thrown to the caller.
        	throw AlraNoException.asAlraNoException(e);
        }
        finally
        {
        	authpost.releaseConnection();
        }
        return client;
    }
}
