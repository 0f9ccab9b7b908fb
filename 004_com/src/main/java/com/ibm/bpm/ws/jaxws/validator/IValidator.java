package com.ibm.bpm.ws.jaxws.validator;

import com.ibm.bpm.ws.jaxws.connector.context.WebserviceInvocationContext;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;

/**
 * 
 * Validator validating Jax-WS cache and settig up  Webservice Invocation Context. The invocation context is used by Jax-WS invoker
 * @see WebserviceInvocationContext 
 */
public interface IValidator {

	/**
	 * Uses no credentials; the implementation delegates to the three-argument form with a null
	 * user and password.
	 */
	public boolean validate(SOAPConnectorConfiguration webServiceOutboundConnectorConfig) throws Exception;
	
	/**
	 * Returns true when validation passes and throws otherwise, so callers can rely on exceptions
	 * rather than a false result.
	 */
	public boolean validate(SOAPConnectorConfiguration webServiceOutboundConnectorConfig , String walUserName, String password) throws Exception;
	
	public WebserviceInvocationContext getInvocationContext();
}
