/*
 * Static checks on environment variables, keyed on their type ID. Each check converts the
 * variable's type ID to a BigDecimal with ID.getBigDecimal and compares it by equals with
 * BasicType constants. isValueComplete uses isOfType so that its URL checks apply only to ECM URL
 * variables. Each method logs entry and exit at FINER level.
 */
package com.alvilin.core.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.StringUtilities;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentVariableUtils {
	public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2016, 2019.\n\n";
	
    private static final String CLASS_NAME = EnvironmentVariableUtils.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);
    
    static {
        LoggerHelper.addLoggerToGroup(LOGGER, WLELoggerConstants.WLE_LOGGER);
    }
    
    public static boolean isServerType(EnvironmentVariable environmentVariable) {
    	
    	final String METHOD_NAME = "isServerType";
        if ( LOGGER.isLoggable( Level.FINER ) )
            LOGGER.entering( CLASS_NAME, METHOD_NAME, environmentVariable );
    	
		BigDecimal envVarTypeId = ID.getBigDecimal(environmentVariable.getEnvVarTypeId());
		// True exactly when the type ID equals one of the ten listed BasicType constants. The
		// chain stops at the first match, and any other ID gives false.
		boolean result = EnvironmentVariableType.BasicType.ICM_URL.asBigDecimal().equals(envVarTypeId) 
				|| EnvironmentVariableType.BasicType.ECM_URL.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.ST_URL.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.CONNECTIONS_URL.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.ILOG_RES.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.WS_URL.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.SAP.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.REST.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.WORKFLOW.asBigDecimal().equals(envVarTypeId)
				|| EnvironmentVariableType.BasicType.EXTERNAL.asBigDecimal().equals(envVarTypeId);
			
        if ( LOGGER.isLoggable( Level.FINER ) )
            LOGGER.exiting( CLASS_NAME, METHOD_NAME, result);
        
        return result;
    }
    
    /**
     * Compares the BigDecimal form of type with the variable's converted type ID. type must be
     * non-null, since asBigDecimal is called on it.
     */
    public static boolean isOfType(EnvironmentVariable environmentVariable, EnvironmentVariableType.BasicType type) {
    	final String METHOD_NAME = "isOfType";
        if ( LOGGER.isLoggable( Level.FINER ) )
            LOGGER.entering( CLASS_NAME, METHOD_NAME, new Object[] { environmentVariable, type });
        
		BigDecimal envVarType = ID.getBigDecimal(environmentVariable.getEnvVarTypeId());
		boolean result =  type.asBigDecimal().equals(envVarType);

		  
        if ( LOGGER.isLoggable( Level.FINER ) )
            LOGGER.exiting( CLASS_NAME, METHOD_NAME, result);
        return result;
    }

    /**
     * Returns true for every variable that is not an ECM URL, whatever the value. An ECM URL value
     * is complete only if it parses as a URL with a non-empty host and a query containing
     * "repository".
     */
    public static boolean isValueComplete(EnvironmentVariable environmentVariable, String value) {
    	final String METHOD_NAME = "isValueComplete";
        if ( LOGGER.isLoggable( Level.FINER ) )
            LOGGER.entering( CLASS_NAME, METHOD_NAME, new Object[] { environmentVariable, value });
        
		boolean isComplete = true;
        if (isOfType(environmentVariable, EnvironmentVariableType.BasicType.ECM_URL)) {
            try {
                URL url = new URL(value);
                
                // The value is incomplete if the URL has no host, or its query
                // does not mention the repository.
                if (StringUtilities.isEmpty(url.getHost())) {
                	isComplete = false;
                } else if (url.getQuery() == null) {
                        isComplete = false;
                } else if (!url.getQuery().contains("repository")) {
                        // This is a plain substring test. A query such as "repository=main" passes
                        // and "objectStore=a" fails; where the key sits and what value it has are
                        // not checked.
                        isComplete = false;
                }
            } catch (MalformedURLException e) {
            	// A value that cannot be parsed, such as one lacking a known protocol, counts as
            	// incomplete.
            	isComplete = false;

            }
        }
        
        if ( LOGGER.isLoggable( Level.FINER ) )
            LOGGER.exiting( CLASS_NAME, METHOD_NAME, isComplete);
        
        return isComplete;
    }

}
