/*
 * Persistent provider object whose fields and accessors come from OSLCProviderAutoGen; the class
 * itself declares only logger and class-name statics.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.OSLCProviderAutoGen;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class OSLCProvider extends OSLCProviderAutoGen{

  
	private static Logger logger =  Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = OSLCProvider.class.getName();
	 	

	}
