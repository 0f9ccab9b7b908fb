package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.util.WSDLJSUtils;
import com.alvilin.client.persistence.util.WebServiceUtil;
import com.alvilin.client.persistence.util.variable.ServerVariable;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.CipherHelper;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SOAPConnectorConfigurationFactory {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2018, 2019. All Rights Reserved.";

	private static final String CLASS_NAME = SOAPConnectorConfigurationFactory.class.getName();
	private static Logger logger = Logger.getLogger(SOAPConnectorConfigurationFactory.class.getName());

	static {
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WEBSVCS_LOGGER);
	}

	/**
	 * <p>
	 * Creates a SOAP connector configuration and fills in a minimum of settings to
	 * get them set properly. Specifically: <ul> <li>The S.O.A.P. model version (1.1
	 * vs 1.2) for the configuration is derived from the binding type.</li>
	 * 
	 * <li>The service name, port name and operation name are set directly from the
	 * strings passed in. It is assumed that the names given match the parameters
	 * to the <code>getWSDLData</code> call.</li>
	 * 
	 * <li>The WSDL content is pulled out of alrano and put into the configuration
	 * using the <code>WebServiceUtil</code>. See that class for additional
	 * details.</li>
	 * 
	 * <li>The values from the server variable are pulled out, JavaScript expressions
	 * are evaluated, and passwords are encrypted if they are not.</li>
	 * 
	 * <li>No other settings will be set on the connector configuration.</li>
	 * </ul> </p>
	 * 
	 * <p>
	 * Note that when the flag {@link Boolean} <code>encryptPassword</code> is set to
	 * true, the password is to be encrypted, however, if it is in #{}# format then
	 * it will be encrypted. </p>
	 * 
	 * @param serverVariable
	 *            The alrano server variable to pull the settings from. Must not
	 *            be null.
	 * @param serviceName
	 *            The service name of the connector configuration to create. Must
	 *            not be null.
	 * @param portName
	 *            The port name of the connector configuration to create. Must not
	 *            be null.
	 * @param soapBindingType
	 *            The soap binding type of the connector configuration to create.
	 *            Must not be null.
	 * @param operationName
	 *            The operation name of the connector configuration to create. Must
	 *            not be null.
	 * @param encryptPassword
	 *            to indicate if password to be encrypted
	 * @return The created connector configuration based on the inputs. Will not be
	 *         null.
	 * @throws AlraNoException
	 *             Thrown if the WSDL URL is missing, evaluating the JavaScript
	 *             expressions fails, or the SOAP connector configuration cannot
	 *             properly be filled in with the WSDL data.
	 */
	public static SOAPConnectorConfiguration createSOAPConnectorConfiguration(ServerVariable serverVariable,
			String serviceName, String portName, String soapBindingType, String operationName, boolean encryptPassword)
			throws AlraNoException {

		final String METHOD_NAME = "createSOAPConnectorConfiguration"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASS_NAME, METHOD_NAME,
					new Object[] { serverVariable, serviceName, portName, soapBindingType, operationName, encryptPassword });
		}

		String wsdlURL = serverVariable.getWsdlUrl();
		String userName = serverVariable.getWsdlUserName();
		String serverName = serverVariable.getServerName();

		// The mode defaults to 0, free text. A missing or non-numeric mode falls back to it
		// silently through the catch below.
		int httpPasswordMode = SOAPConnectorConfiguration.FREE_TEXT_MODE;
		try {
			httpPasswordMode = Integer.valueOf(serverVariable.getWsdlPasswordMode()).intValue();
		} catch (Exception e) {
			// Do nothing. It's fine. httpPasswordMode is already 0.
		}

		String password = (httpPasswordMode == SOAPConnectorConfiguration.FREE_TEXT_MODE ? serverVariable.getWsdlFreeTextPassword()
				: serverVariable.getWsdlPointyHashPassword());

		HashMap<String, String> values = CollectionsFactory.newHashMap();
		values.put("uri", wsdlURL); //$NON-NLS-1$
		values.put("user", userName); //$NON-NLS-1$

		boolean pointyHashPassword;
		// Mode 1 means the password is an expression. It is wrapped in pointy hashes so
		// evaluateJSValues resolves it together with the uri and user values.
		if (httpPasswordMode == SOAPConnectorConfiguration.POINTY_HASH_MODE) {
			pointyHashPassword = true;
			values.put("password", WSDLJSUtils.wrapWithExpressionPointyHashes(password)); //$NON-NLS-1$
		} else {
			pointyHashPassword = false;
		}

		// The values are evaluated in place; the uri and user passed on below are the evaluated
		// results, not the raw variable values.
		WSDLJSUtils.evaluateJSValues(values);

		// An evaluated expression password is always encrypted, whatever encryptPassword says. A
		// free-text password is encrypted only when the flag is set, so a password that is already
		// encrypted is not encrypted twice.
		if (pointyHashPassword) { // special handling since we do not want to encrypt twice
			password = CipherHelper.getAlranoInstance().encrypt(values.get("password")); //$NON-NLS-1$
		} else if (encryptPassword) {
			password = CipherHelper.getAlranoInstance().encrypt(password);
		}

		boolean isWSDLProtected = serverVariable.getWsdlProtected();

		SOAPConnectorConfiguration soapConnectorConfiguration = createSOAPConnectorConfiguration(serverName,
				values.get("uri"), isWSDLProtected, values.get("user"), password, serviceName, portName, soapBindingType, //$NON-NLS-1$//$NON-NLS-2$
				operationName);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASS_NAME, METHOD_NAME, soapConnectorConfiguration);
		}

		return soapConnectorConfiguration;
	}

	/**
	 * This creates a SOAP connector configuration and fills in a minimum of settings
	 * to get them set properly. Specifically:
	 * <ul>
	 * <li>The S.O.A.P. model version (1.1 vs 1.2) for the configuration is derived
	 * from the binding type.</li>
	 * 
	 * <li>The service name, port name and operation name are set directly from the
	 * strings passed in. It is assumed that the names given match the parameters
	 * to the getWSDLData call.</li>
	 * 
	 * <li>The WSDL content is pulled out of alrano and put into the configuration
	 * using the WebServiceUtil.</li>
	 * 
	 * <li>No other settings are set on the connector configuration.</li>
	 * </ul>
	 * 
	 * @param serverName
	 *            The name of the server hosting the web service.
	 * @param wsdlURL
	 *            The URL to the WSDL of the web service.
	 * @param isWSDLProtected
	 *            Whether or not the WSDL end point is protected.
	 * @param userName
	 *            The name of the user to use for authentication when retrieving the
	 *            WSDL.
	 * @param encryptedPassword
	 *            The password to use with the user name for authentication when
	 *            retrieving the WSDL.
	 * @param serviceName
	 *            The service name of the connector configuration to create. Must not
	 *            be null.
	 * @param portName
	 *            The port name of the connector configuration to create. Must not be
	 *            null.
	 * @param soapBindingType
	 *            The soap binding type of the connector configuration to create. Must
	 *            not be null.
	 * @param operationName
	 *            The operation name of the connector configuration to create. Must
	 *            not be null.
	 * @return The created connector configuration based on the inputs. Will not be
	 *         null.
	 * @throws AlraNoException
	 *             Thrown if the WSDL URL is null, or the SOAP connector
	 *             configuration cannot properly be filled in with the WSDL data.
	 */
	public static SOAPConnectorConfiguration createSOAPConnectorConfiguration(String serverName, String wsdlURL,
			boolean isWSDLProtected, String userName, String encryptedPassword, String serviceName, String portName,
			String soapBindingType, String operationName) throws AlraNoException {
		final String METHOD_NAME = "createSOAPConnectorConfiguration"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { serverName, wsdlURL, isWSDLProtected, userName,
					serviceName, portName, soapBindingType, operationName });
		}

		SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();

		// Set straight from the String inputs.
		config.setWebService(serverName);
		config.setServiceName(serviceName);
		config.setPortName(portName);
		config.setOperationName(operationName);
		config.setSoapBindingType(soapBindingType);

		// Derive from the binding type.
		if (soapBindingType != null && soapBindingType.contains("soap12")) { //$NON-NLS-1$
			config.setModelVersion("1.2"); //$NON-NLS-1$
		} else {
			config.setModelVersion("1.1"); //$NON-NLS-1$
		}

		// Get the web service description
		if (wsdlURL == null)
			throw new AlraNoException(
					String.format("WSDL URL for server '%s' needs to be specified.", serverName));
		
		TWWSDLData wsdlData = ClientServicesDelegateFactory.getInstance().newInstance().getWSDLDataFromCache(wsdlURL);
		// A cached WSDL is used only when the design-time cache is enabled for this config.
		// Otherwise it is fetched again and the cache is refreshed with the result.
		if (!WebServiceUtil.isDesignTimeWSDLCacheEnabled(config) || wsdlData == null) {
			wsdlData = ClientServicesDelegateFactory.getInstance().newInstance().getWSDLData(wsdlURL, null, userName,
					encryptedPassword);
			ClientServicesDelegateFactory.getInstance().newInstance().populateWSDLDataCache(wsdlURL, wsdlData);
		}

		// Update the config with the WSDL data.
		config = WebServiceUtil.fillConfigFromWSDLData(config, wsdlData, serviceName, portName, operationName, true);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASS_NAME, METHOD_NAME, config);
		}

		return config;
	}
}
