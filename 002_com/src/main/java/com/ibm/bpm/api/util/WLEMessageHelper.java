package com.ibm.bpm.api.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class retrieves the message text for specified messages id
 * 
 */
public class WLEMessageHelper {
    public static final String COPYRIGHT             = "Copyright IBM Corporation 2014.";

    /** The messages resource bundle */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("WLEPIIMessages");
	
	/**
	 * Returns the message string for the specified message code.
	 * 
	 * @param code The unique message code
	 * 
	 * @return The message string if found, otherwise the code enclosed in '!'
	 */
	public static String getMessage(String code) {
		try {
			return resourceBundle.getString(code);
		} catch (MissingResourceException e) {
			// An unknown code comes back wrapped in '!' so the gap is visible in the output
			// instead of throwing. For example, code X123 returns "!X123!".
			return "!" + code + "!";
		}
	}

	/**
	 * Returns a formatted message string for the specified message code.
	 * 
	 * This is useful when you have a message which should include various dynamic strings.  Use a generic message such as:
	 * 
	 * IBMWLEERxxxx=Process {0} not found. 
	 * 
	 * and pass the dynamic strings as values to get the fully formatted message.
	 * 
	 * @return The formatted message if found, otherwise the code enclosed in '!'
	 */
	public static String getMessage(String code, Object[] values) {
		try {
			// Only a missing key is caught. A malformed pattern in the bundle makes MessageFormat
			// throw IllegalArgumentException to the caller.
			return MessageFormat.format(resourceBundle.getString(code),values);
		} catch (MissingResourceException e) {
			return "!" + code + "!";
		}
	}	

}
