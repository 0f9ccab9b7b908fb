/*
 * Shared string constants: message exchange pattern names, the WSDL SOAP 1.1 and 1.2 binding
 * namespace URIs, an XML default prefix, and a localized invalid user or password message.
 */
package com.ibm.bpm.ws.jaxws.connector;

import com.alvilin.utility.WLEMessages;

public class Constants {

	/**
	 * These values equal the names of the MEP enum constants.
	 */
	public static String OPERATION_MEP_ONEWAY = "ONE_WAY";
	public static String OPERATION_MEP_REQUEST_RESPONSE = "REQUEST_RESPONSE";

	public static final String SOAP_12_BINDING = "http://schemas.xmlsoap.org/wsdl/soap12/";
	public static final String SOAP_11_BINDING = "http://schemas.xmlsoap.org/wsdl/soap/";

	// XML Constants
	public static final String PART_BINDING = "binding";
	public static final String DEFAULT_PREFIX = "";

	/**
	 * The text is looked up once, when the class initializes, so later changes to the message
	 * source do not reach it.
	 */
	public static final String MSG_INVALID_USER_PWD = WLEMessages.getMessage("WEBSERVICES_INVALID_USER_OR_PASSWORD");

}
