/*
 * Singleton factory for provider objects that creates new unsaved instances and finds stored ones
 * through the inherited persistence delegate, filtering by GUID or by name with no versioning
 * context. Callers reach the shared instance through getInstance because the constructor is
 * private.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindByGuidFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;
import java.util.logging.Logger;

public class OSLCProviderFactory extends
		AbstractUnversionedPOFactory<POType.OSLCProvider, OSLCProvider> {

	private static Logger logger =  Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = OSLCProviderFactory.class.getName();
	
	/**
	 * Built once when the class loads and handed out by getInstance.
	 */
	static OSLCProviderFactory factory = new OSLCProviderFactory();
	
	private OSLCProviderFactory() {
		super();
	}

	public static OSLCProviderFactory getInstance() {
		return factory;
	}

	@Override
	protected POType.OSLCProvider getPOType() {
		return POType.OSLCProvider;
	}

	public OSLCProvider createOSLCProvider() {
		return create();
	}

	/**
	 * Returns a fresh, unsaved instance with no fields set, and createOSLCProvider delegates here.
	 */
	@Override
	public OSLCProvider create() {
		return new OSLCProvider();
	}
	
	
	
	/**
	 * Wraps the UUID in a GUID filter, queries with VersioningContext.none() and casts the
	 * delegate's result list to this type without a check.
	 */
	public List<OSLCProvider> findByProviderUUID(String providerUUID) throws AlraNoException {
		FindByGuidFilter filter = new FindByGuidFilter( providerUUID);
		List<OSLCProvider> providers = (List<OSLCProvider>) psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);

		return providers;
	}

	
	/**
	 * Takes the same query path as findByProviderUUID, but with a name filter.
	 */
	public List<OSLCProvider> findByProviderName(String providerName) throws AlraNoException {	    
	    FindByNameFilter filter = new FindByNameFilter( providerName);
		List<OSLCProvider> providers = (List<OSLCProvider>) psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);

		return providers;
	}
}
