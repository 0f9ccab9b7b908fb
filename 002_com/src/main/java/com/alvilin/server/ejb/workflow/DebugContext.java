/*
 * Holds an application code, an application instance ID and a client IP, all set once in the
 * constructor. It converts them to and from a JSON map keyed by the property-name constants.
 * toJSON writes the application code as a decimal string and skips null strings, and fromJSON
 * reverses both steps.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.json.java.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * Identifies the application instance and client a debug session belongs to.
 */
public class DebugContext implements Serializable {

    private static final long serialVersionUID = -5740659338375163935L;
    
    /**
     * Codes meant for applicationId. The constructor accepts any int and does not check it against
     * these.
     */
    public static final int APPLICATION_TASK_MANAGER = 1;
    public static final int APPLICATION_AE = 2;

    private int applicationId;
    private String applicationInstanceId;
    private String clientIP;

    public static final String APPLICATION_ID_PROPERTY = "applicationId";
    public static final String APPLICATION_INSTANCE_ID_PROPERTY = "applicationInstanceId";
    public static final String CLIENT_IP_PROPERTY = "clientIP";

    public DebugContext(int applicationId, String applicationInstanceId, String clientIP) {
        this.applicationId = applicationId;
        this.applicationInstanceId = applicationInstanceId;
        this.clientIP = clientIP;
    }

    /**
     * @return the applicationId
     */
    public int getApplicationId() {
        return applicationId;
    }

    /**
     * @return the clientIP
     */
    public String getClientIP() {
        return clientIP;
    }

    /**
     * @return the applicationInstanceId
     */
    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    @Override
    public String toString() {
    	return "DebugContext(applicationId = " + applicationId + ", applicationInstanceId=" + applicationInstanceId + ", clientIP=" + clientIP + ")";
    }
 
    @SuppressWarnings("unchecked")
  	public JSONObject toJSON() {
    	// applicationId is always written, as a string such as "2", because fromJSON parses it
    	// back with Integer.parseInt. The two string fields are written only when non-null.
    	JSONObject result = new JSONObject();
    	
    	//applicationId
    	result.put( APPLICATION_ID_PROPERTY, (new Integer(getApplicationId())).toString() );
    	if (getApplicationInstanceId() != null)
    		result.put(APPLICATION_INSTANCE_ID_PROPERTY, getApplicationInstanceId());
    	if (getClientIP() != null)
    		result.put(CLIENT_IP_PROPERTY, getClientIP());
    	return result;
  	}
  	
    public static DebugContext fromJSON(final Map<String, Object> json) {
    	
    	//applicationId
    	int applicationId = -1;
    	// A missing key gives -1, which matches neither application constant. A non-String value
    	// fails the cast, and non-numeric text throws NumberFormatException.
    	if (json.containsKey(APPLICATION_ID_PROPERTY))
    		applicationId = Integer.parseInt( (String) json.get(APPLICATION_ID_PROPERTY));
    	//applicationInstanceId
    	String applicationInstanceId = (String) json.get(APPLICATION_INSTANCE_ID_PROPERTY);
    	//clientIP
    	String clientIP = (String) json.get(CLIENT_IP_PROPERTY);
    	return new DebugContext(applicationId, applicationInstanceId, clientIP);
    }
  
}
