package com.ibm.solution.client.contribution;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.AppContributor;
import com.alvilin.client.persistence.AppContributorFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Loads stored contributor configurations and performs authenticated HTTP GETs against contributor
 * servers.
 */
public class ContributorUtils {
	private final static String CLASSNAME = ContributorUtils.class.getName();
	private final static Logger logger = Logger.getLogger(CLASSNAME);	
	static {
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}
	
	/**
	 * Keys that validateJsonClob requires to be present and non-empty, checked in this order.
	 */
	private static final String[] APP_CONTRIBUTOR_KEYS = new String[]{
		ContributionConstants.NAME,
		ContributionConstants.TYPE,
		ContributionConstants.CONTRIBUTION_SERVER,
		ContributionConstants.APP_RESOURCES_SERVER,
		ContributionConstants.PROTOCOL,
		ContributionConstants.USER_NAME,
		ContributionConstants.USER_PASSWORD,
		ContributionConstants.CONTEXT_ROOT,
		ContributionConstants.USER_AUTHENTICATION,
		ContributionConstants.SYSTEM_AUTHENTICATION,
		ContributionConstants.SSL_CERTIFICATE
	};

	/**
	 * Gets a list of all the App contributor connections.
	 * @return result of List<ContributorConnection>, or null if no contributors were found.
	 * @throws AlraNoException.
	 */	
	public static List<ContributorConnection> getContributorConnections() throws AlraNoException{
		final String METHODNAME = "getContributorConnections";
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
	    List<AppContributor> cons = AppContributorFactory.getInstance().findAll();
	    // Stays null when findAll returns null; becomes an empty list when it returns no rows.
	    List<ContributorConnection> connections =null;
	    if (cons != null) {
	    	connections = new ArrayList<ContributorConnection>();
	    	for (AppContributor con : cons){
	    		try {
					// A single unparsable contributor aborts the whole list with
					// AlraNoException.
					ContributorConnection connection = ContributorConnection.parse(con.getContent());
					connections.add(connection);
				} catch (IOException ex) {
					throw new AlraNoException(ex.getMessage(), ex);
				}
	    	}
		}	    
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASSNAME, METHODNAME, "connections="+connections);
		}
		return connections;
	}
	
	/**
	 * Gets the App contributor connection details based on the connection name.
	 * @param name input parameter - contribution connection name.
	 * @return result of {@link ContributorConnection}
	 * @throws AlraNoException.
	 */
	public static ContributorConnection getContributorByName(String name) throws AlraNoException{
		// Returns null when no contributor has that name.
		AppContributor con = AppContributorFactory.getInstance().findByName(name);
		
	    if (con != null) {	    	
	    	try {
				return ContributorConnection.parse(con.getContent());
			} catch (IOException ex) {
				throw new AlraNoException(ex.getMessage(), ex);
			}
		}
	    return null;
	}
	


	/**
	 * Checks jsonobject attribute set completeness.
	 * @param jsonObj - jsonobject.
	 * @throws AlraNoException.
	 */
	public static void validateJsonClob(JSONObject jsonObj) throws AlraNoException {
	    for (String key : APP_CONTRIBUTOR_KEYS){
	    	// Each key must exist and hold a non-empty string. A non-string value throws
	    	// ClassCastException. The first failing key in array order is reported.
	    	if (!jsonObj.containsKey(key) || ((String)jsonObj.get(key)).isEmpty()){
					throw new AlraNoException(key+" is a mandatory attribute of an app contributor.");
	    	}
	    }
		
	}
	

	/**
	 * Gets inputstream object based on the call URL and user credential.
	 * @param fullUrl - target URL string.
	 * @param protocal - protocol.
	 * @param port - port number.
	 * @param username - user name.
	 * @param password - user password.
	 * @return inputstream object as a result.
	 * @throws AlraNoException.
	 */
	public static InputStream makeRestCall(String fullUrl, String protocal, int port, String username, String password) throws AlraNoException  {
		final String METHODNAME = "makeRestCall";
	    if (logger.isLoggable(Level.FINE)) {
    		// The password is never written to the trace.
    		logger.entering(CLASSNAME, METHODNAME, "fullUrl="+fullUrl+", protocal="+protocal+", port="+port+"username="+username);
	    }
		DefaultHttpClient client = null;
		try {
			client = createHttpClient(protocal, port, username, password);
			
			HttpGet getReq = new HttpGet(fullUrl);
			getReq.addHeader("Accept", ContributionConstants.ACCEPT_CONTENT);
			// Sent with every request, so the server does not need to issue a challenge first. The
			// credentials provider is only consulted on a challenge.
			getReq.addHeader("Authorization", "Basic " + getBase64UserCredential(username, password));
			
			HttpResponse response = client.execute(getReq);
		
			// Any status other than 200, including other 2xx codes, is treated as a failure.
			if (response.getStatusLine().getStatusCode() != 200) {
	            throw new AlraNoException(
	            		"Failed : HTTP error code : "
	                        + response.getStatusLine().getStatusCode());
			}
		    if (logger.isLoggable(Level.FINE)) {
	    		logger.exiting(CLASSNAME, METHODNAME);
		    }
		    // The caller owns the returned stream. It reads from the client connection, so the
		    // client is left open here.
		    return response.getEntity().getContent();
			
		} catch (ClientProtocolException e) {
			throw new AlraNoException(e.getMessage(), e);
		} catch (GeneralSecurityException e) {
			throw new AlraNoException(e.getMessage(), e);
		} catch (IOException e) {
			throw new AlraNoException(e.getMessage(), e);
		}
	}


	/**
	 * Creates new DefaultHttpClient based on the input parameter.
	 * @param protocol - protocol.
	 * @param port - port number.
	 * @param username - user name.
	 * @param password - user password.
	 * @return result - DefaultHttpClient instance.
	 * @throws GeneralSecurityException, IOException.
	 */
	private static DefaultHttpClient createHttpClient(String protocol, int port, String username, String password)
		throws GeneralSecurityException, IOException
	{
		final String METHODNAME = "createHttpClient";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "protocol="+protocol+", port="+port+", username="+username);
	    }
		KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream creates an empty keystore instead of reading a file. That
		// keystore is passed to ContributorSSLSocketFactory.
		trustStore.load(null, null); // do not need to load a file
        
        SchemeRegistry registry = createSchemeRegistry(trustStore, protocol, port);
        HttpParams params = createHttpParams();
        
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                                    params, registry);

        DefaultHttpClient client = new DefaultHttpClient(ccm, params);

        // Set basic authentication credentials
		client.setCredentialsProvider(createBasicCredentialProvider(username, password));
		
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "client="+client);
	    }
        return client;
    }
	
	/**
	 * Creates new SchemeRegistry instance based on the input parameter.
	 * @param ts - KeyStore instance.
	 * @param protocol - protocol.
	 * @param port - port number.
	 * @return result - SchemeRegistry instance.
	 * @throws GeneralSecurityException.
	 */
	private static SchemeRegistry createSchemeRegistry(KeyStore ts, String protocol, int port)
		throws GeneralSecurityException
	{
		final String METHODNAME = "createSchemeRegistry";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "ts="+ts+", protocol="+protocol+", port="+port);
	    }
		SchemeRegistry registry = new SchemeRegistry();
		
		// Exact, case-sensitive match. Any other protocol value gets a plain socket.
		if (ContributionConstants.PROTOCOL_HTTPS.equals(protocol)) {
			ContributorSSLSocketFactory sf = new ContributorSSLSocketFactory(ts);
			// Host names are verified against the server certificate.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
            // The scheme is registered under the protocol name, which must equal the URL scheme
            // for the client to find the port and factory.
            registry.register(new Scheme(protocol, sf, port));		
		}
		else {
	        registry.register(new Scheme(protocol, PlainSocketFactory.getSocketFactory(), port));	        
		}
		
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "registry="+registry);
	    }
		return registry;
	}
	
	/**
	 * Sets the protocol version and content encode mode. Return the new HttpParam instance.
	 * @return HttpParams instance.
	 */
	private static HttpParams createHttpParams() {        
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Sets the default content charset in the client parameters.
        HttpProtocolParams.setContentCharset(params, "UTF-8");
		
		return params;
	}
	

	/**
	 * Creates the basic credential provider based on user name and password.
	 * @param username - user name.
	 * @param password - user password.
	 * @return BasicCredentialsProvider instance.
	 */
	private static CredentialsProvider createBasicCredentialProvider(String username, String password) {
		CredentialsProvider provider = new BasicCredentialsProvider();
		// Basic Authentication only
		UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
		// AuthScope.ANY offers these credentials to any host, port and realm.
		provider.setCredentials(AuthScope.ANY, credentials);
		
		return provider;
	}
	
	/**
	 * Gets base64 user credential.
	 * @param username - user name.
	 * @param password - user password.
	 * @return credential as String.
	 * @throws UnsupportedEncodingException.
	 */
	private static String getBase64UserCredential(String username, String password) throws UnsupportedEncodingException{
		// Joins as "user:password". For example, "a" and "b" give "a:b", which encodes to "YTpi".
		String credential = username + ContributionConstants.COLON + password;
		
		return new String(Base64.encodeBase64(credential.getBytes("UTF-8")));
	}


}
