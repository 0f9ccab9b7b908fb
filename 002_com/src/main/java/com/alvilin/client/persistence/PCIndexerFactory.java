package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * Singleton factory for PCIndexer records. Its constructors follow the same pattern as
 * PCIndexActionFactory.
 */
public class PCIndexerFactory
		extends
		AbstractUnversionedPOFactory<POType.PCIndexer, PCIndexer> {

	private static final PCIndexerFactory INSTANCE = new PCIndexerFactory();

	private static Logger logger =  Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = PCIndexerFactory.class.getName();
	
     
	public static PCIndexerFactory getInstance() {
		return INSTANCE;
	}

	protected PCIndexerFactory() {
		super(false);
	}

	public PCIndexerFactory(PersistenceServicesDelegate psDelegate) {
		super(psDelegate, true);
	}

	@Override
	protected POType.PCIndexer getPOType() {
		return POType.PCIndexer;
	}

	@Override
	public PCIndexer create() {
		return createPCIndexer();
	}

	public PCIndexer createPCIndexer() {
		return new PCIndexer();
	}

	/**
	 * Creates an instance of PCIndexer for indexing operation
	 * 
	 * @param name PCIndexer name
	 * @param desc PCIndexer description
	 * @return PCIndexer instance
	 */
	public PCIndexer createPCIndexer(String name, String desc) {

		PCIndexer pcIndexer = new PCIndexer();

		// A new UUID is generated on every call, so two indexers with the same name are still
		// stored as separate rows.
		pcIndexer.setId(TWUUID.newID(POType.PCIndexer));
		pcIndexer.setName(name);
		pcIndexer.setDescription(desc);

		return pcIndexer;
	}

	/**
	 * Creates and save an instance of PCIndexer for indexing operation
	 * 
	 * @param name PCIndexer name
	 * @param desc PCIndexer description
	 * @throws AlraNoException
	 */
	public void createAndSavePCIndexer(String name, String desc) throws AlraNoException {

		// Create a new Entry in the PCIndexer table
		PCIndexer po = this.createPCIndexer(name, desc);


		// Builds a fresh record and saves it immediately; no check is made for an existing indexer
		// with the same name.
		super.save(po);
	}

}
