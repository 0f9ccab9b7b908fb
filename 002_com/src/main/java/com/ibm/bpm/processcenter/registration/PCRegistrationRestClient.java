package com.ibm.bpm.processcenter.registration;

import com.ibm.bpm.processcenter.client.PCConnectException;
import com.ibm.bpm.processcenter.client.PCRestClient;
import com.ibm.bpm.processcenter.internal.PCInternalClient;
import com.ibm.bpm.processcenter.util.JsonUtil;
import com.ibm.bpm.processcenter.util.URLUtil;
import com.ibm.ffdc.Manager;
import com.alvilin.core.AlraNoException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.ClientRuntimeException;
import org.apache.wink.client.Resource;

/**
 * Client for process center registration.
 */
public class PCRegistrationRestClient {

	/** Copyright tag. */
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	/** Class name. */
	private static String CLASSNAME = PCRegistrationRestClient.class.getName();

	/**
	 * Logger instance, registration-specific.
	 */
	private static Logger logger = Logger.getLogger("ProcessCenterSharing");
        
	public static final String BPM_WARNAME_BPMREST		= "bpmrest.war";

	/**
	 * Constructor.
	 * 
	 */
	private PCRegistrationRestClient() {
	}

	/**
	 * Create an instance.
	 * 
	 * @return An instance of this class
	 */
	static public PCRegistrationRestClient getInstance() {
		return new PCRegistrationRestClient();
	}

	/**
	 * Create a PC Registration.
	 * 
	 * @param url
	 *            the url to create a registration on PC
	 * @param thisPC
	 *            the local process center object
	 * @return the remote ProcessCenter object.
	 * @throws AlraNoException
	 */
	public ProcessCenter createRegistration(String url, ProcessCenter thisPC) throws AlraNoException {
		final String sourceMethod = "createRegistration";
		final String resource = "/v1/internal/processcenter/registration";
		ProcessCenter remotePC;
		try {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "thisPC="+JsonUtil.toJson(thisPC, true));
			}

			Resource client = getResource(url, BPM_WARNAME_BPMREST, null, null, resource);

			client.contentType(MediaType.APPLICATION_JSON_TYPE);
			ClientResponse response = client.post(thisPC);

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "response=" + response.getMessage());
			}

			// Invoking the remote process center results in either the creation of a new registration
			// (CREATED), or a re-activation of an existing registration (OK)
			if (Response.Status.CREATED.getStatusCode() != response.getStatusCode() && Response.Status.OK.getStatusCode() != response.getStatusCode()) {
				// The remote PC failed the registration that was sent. Handle the error and throw an exception.
				String message = "Failed to register process center at " + url + " with error ";
				PCRegistrationException e = ExceptionMapper.responseToException(message, response);
				throw e;
			}

			// Read only after the status check, so the body is parsed only from a successful
			// response.
			remotePC = response.getEntity(ProcessCenter.class);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "remotePC=" + JsonUtil.toJson(remotePC, true));
			}
		} catch (ClientRuntimeException e) {
			// Unexpected exceptions from the rest client are wrapped as connection errors.
			Manager.Ffdc.log(e, this, sourceMethod, "11");
			PCConnectException ce = new PCConnectException("Connection error for process center url " + url, e);
			ce.setUrl(url);
			throw ce;
		} 
		return remotePC;
	}

	/**
	 * Cancel an PC registration.
	 * 
	 * @param url
	 *            the process manager url of the registration to delete
	 * @param thisPC
	 *            the local process center object
	 * @throws AlraNoException
	 */
	public void revokeRegistration(String url, ProcessCenter thisPC) throws AlraNoException {
		final String sourceMethod = "revokeRegistration";
		final String resource = "/v1/internal/processcenter/registration";
		try {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "thisPC=" +JsonUtil.toJson(thisPC, true));
			}

			Resource client = getResource(url, BPM_WARNAME_BPMREST, null, null, resource);

			client.contentType(MediaType.APPLICATION_JSON_TYPE);
			ClientResponse response = client.put(thisPC);

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "response=" + response.getMessage());
			}
			
			//Clean up remote host cache info because we've cancelled registration
			PCInternalClient.removeRemoteHostCacheInfo(url);
			
			// Revocation is sent as a PUT of this PC; 200 and 204 are both accepted as success.
			if (Response.Status.OK.getStatusCode() != response.getStatusCode() && Response.Status.NO_CONTENT.getStatusCode() != response.getStatusCode()) {
				String message = "Failed to invoke " + url + " with error ";
				PCRegistrationException e = ExceptionMapper.responseToException(message, response);
				throw e;
			}
		} catch (ClientRuntimeException e) {
			// Unexpected exceptions from the rest client are wrapped as connection errors.
			Manager.Ffdc.log(e, this, sourceMethod, "12");
			PCConnectException ce = new PCConnectException("Connection error for process center url " + url, e);
			ce.setUrl(url);
			throw ce;
		}
	}
	
	private Resource getResource(String remotePCUrl, String webAppName, String specificScenario, String defaultScenario, String resourcePath) {
    	Resource restResource = null;
    	try {
    		PCInternalClient client = PCInternalClient.getInstance(remotePCUrl);
    		String endPointURL = client.getEndPointURL( webAppName, specificScenario, defaultScenario );
    		// An empty endpoint means none is configured, so the remote context root for the web
    		// app is used with the base url.
    		if (endPointURL.equals("")) {
    			String contextRoot = client.getRemoteContextRoot(webAppName);
    			restResource = PCRestClient.getResource( URLUtil.getBaseURL(remotePCUrl), contextRoot, resourcePath);
    		} else {
    			restResource = PCRestClient.getResource( endPointURL, "", resourcePath);
    		}
    	} catch(AlraNoException e) {
    		restResource = PCRestClient.getResource(URLUtil.getBaseURL(remotePCUrl), resourcePath);
    	}
		return restResource;
    }

}
