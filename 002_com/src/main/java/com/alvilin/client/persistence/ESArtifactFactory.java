/*
 * Factory for ESArtifact objects. The base library factory uses the type from getPOType for
 * persistence work, create hands out empty unsaved artifacts, and one shared instance is kept in a
 * static field.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * Factory for ES artifacts
 *
 */
public class ESArtifactFactory extends AbstractLibraryPOFactory<POType.ESArtifact, ESArtifact> {

	private static Logger    logger;
	private static final String CLASS_NAME;

	static {
		logger = Logger.getLogger(ESArtifactFactory.class.getName(), "WLEPIIMessages");
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
		CLASS_NAME = ESArtifactFactory.class.getName();
	}

	@Override
	protected POType.ESArtifact getPOType() {
		return POType.ESArtifact;
	}

	@Override
	public ESArtifact create() {
		return new ESArtifact();
	}
	
	public ESArtifact createESArtifact() {
		return create();
	}

	public static ESArtifactFactory getInstance() {
		return instance;
	}

	/**
	 * Static initializers run in textual order, so this field is set after the logger block;
	 * getInstance returns the same object on each call.
	 */
	private static ESArtifactFactory instance = new ESArtifactFactory();
}
