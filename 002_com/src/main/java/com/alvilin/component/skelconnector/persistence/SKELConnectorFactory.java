/*
 * Supplies the superclass factory with the SKELConnector component name and PO type, and creates
 * new connectors. Each connector it creates starts with the default configuration definition that
 * the SKELConnector constructor sets.
 */
package com.alvilin.component.skelconnector.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * Make object instances.
 */
public class SKELConnectorFactory extends TWComponentPOFactoryImpl {

    public static final String COPYRIGHT =
        "\n\n(C) Copyright IBM Corporation 2016.\n\n";

	private static final String CLASS_NAME = SKELConnectorFactory.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");
	static{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}	
    @Override
    protected String getComponentName() {
        return "SKELConnector";
    }

    @Override
    public TWComponentPO createTWComponentPO() {
        // No id or version is assigned here; the instance has only the random guid from its field
        // initializer and the constructor's default definition.
        SKELConnector connector = new SKELConnector();

        return connector;
    }

    @Override
    public POType.Component getPOType() {
        return (POType.Component)POType.Component.SKELConnector;
    }
}
