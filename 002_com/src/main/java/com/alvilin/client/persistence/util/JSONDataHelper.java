/*
 * Escapes the raw U+2028 and U+2029 separators in a JSON string as backslash-u text, because older
 * JavaScript parsers reject them unescaped inside string literals.
 */
package com.alvilin.client.persistence.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JSONDataHelper {
    
	private static final String CLASS_NAME = JSONDataHelper.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);

    public static String convertNonPortableJsonCharacters(String apiJSONString) {
    	
    	// Null input, or a string with neither character, is returned as the same reference.
    	if(apiJSONString != null &&
    		(apiJSONString.contains("\u2028") || apiJSONString.contains("\u2029"))
    	  )
    	{
	    	apiJSONString = apiJSONString.replace("\u2028", "\\u2028");
	    	apiJSONString = apiJSONString.replace("\u2029", "\\u2029");
	    	if (logger.isLoggable(Level.FINEST)) {
	    		logger.logp(Level.FINEST, CLASS_NAME,"checkJSONForUnicodeCharacters", "Replaced \u2028 or \u2029 in JSON String.");
	    	}
    	}
    	
        return apiJSONString;
    }

}
