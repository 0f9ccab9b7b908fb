package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.List;
import java.util.logging.Logger;

public class PCIndexActionFactory
		extends
		AbstractUnversionedPOFactory<POType.PCIndexAction, PCIndexAction> {

	/**
	 * Created with super(false), which differs from the public constructor that passes true.
	 */
	private static final PCIndexActionFactory INSTANCE = new PCIndexActionFactory();

	private static Logger logger =  Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = PCIndexActionFactory.class.getName();
	
     
	public static PCIndexActionFactory getInstance() {
		return INSTANCE;
	}

	protected PCIndexActionFactory() {
		super(false);
	}

	/**
	 * Allows a caller to supply its own delegate.
	 */
	public PCIndexActionFactory(PersistenceServicesDelegate psDelegate) {
		super(psDelegate, true);
	}

	@Override
	protected POType.PCIndexAction getPOType() {
		return POType.PCIndexAction;
	}

	@Override
	public PCIndexAction create() {
		return createPCIndexAction();
	}

	public PCIndexAction createPCIndexAction() {
		return new PCIndexAction();
	}

	/**
	 * Creates an instance of PCIndexAction for indexing operation
	 * 
	 * @param id the ID to be indexed
	 * @param action the action for the ID
	 * @return the new, unsaved PCIndexAction
	 */
	public PCIndexAction createPCIndexAction(ID id, PCIndexAction.Action action) {

		PCIndexAction pcIndexAction = new PCIndexAction();

		// Each entry gets its own new primary key
		pcIndexAction.setId(TWUUID.newID(POType.PCIndexAction));

		pcIndexAction.setPoId(ID.getUUID(id));
		// The type is stored in its database form. getPoTypeAsPOType converts it back with
		// POType.fromID.
		pcIndexAction.setPoType(POType.getDBValue(id.getType()));
		pcIndexAction.setUserAction(action.getActionCode());

		return pcIndexAction;
	}

	/**
	 * Creates and save an instance of PCIndexAction for indexing operation
	 * 
	 * @param id the ID to be indexed
	 * @param action the action for the ID
	 * @throws AlraNoException
	 */
	public void createAndSavePCIndexAction(ID id, PCIndexAction.Action action) throws AlraNoException {

		// Create a new Entry in the PCIndexAction table
		PCIndexAction po = this.createPCIndexAction(id, action);


		// Saves straight away. Each call inserts a separate row with a new key, so repeated calls
		// for the same id and action leave duplicate entries.
		super.save(po);
	}

	/**
	 * Finds the PCIndexAction entries matching the given filter
	 * 
	 * @param filter the filter to apply
	 * @return the matching PCIndexAction entries
	 */
	public List<PCIndexAction> findByFilter(Filter filter) throws AlraNoException{
		// The cast is unchecked; the delegate is relied on to return PCIndexAction objects for
		// this PO type.
		return (List<PCIndexAction>) psDelegate.findByFilter(
				VersioningContext.none(), getPOType(), filter);
	}

}
