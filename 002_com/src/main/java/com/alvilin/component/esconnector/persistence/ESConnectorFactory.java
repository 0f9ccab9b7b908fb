/*
 * Gives the persistence framework new connector objects, registered under the component name
 * ESConnector and its matching POType. Each object it creates starts with the default
 * configuration as its definition.
 */
package com.alvilin.component.esconnector.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class ESConnectorFactory extends TWComponentPOFactoryImpl {
    public static final String COPYRIGHT = "\n\n(C) Copyright Northwind Systems 2016.\n\n";
    
    private static final String CLASS_NAME = ESConnectorFactory.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");
    
    static {
    	LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
    
    @Override
    protected String getComponentName() {
        // This is the same name that ESConnector uses to look up its EndStateName parameter in
        // configuration.
        return "ESConnector";
    }
    
	@Override
    public TWComponentPO createTWComponentPO() {
        return new ESConnector();
    }

	@Override
	public POType.Component getPOType() {
		return POType.Component.ESConnector;
	}
}
