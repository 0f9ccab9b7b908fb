/*
 * Factory for registration records that creates unsaved instances and queries stored ones through
 * the inherited delegate by GUID, by active flag or by name, each time with no versioning. A
 * shared instance comes from getInstance, while the public constructor lets a caller supply its
 * own PersistenceServicesDelegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByGuidFilter;
import com.alvilin.server.ejb.persistence.FindByIsActiveFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;

public class PCRegistrationFactory extends
		AbstractUnversionedPOFactory<POType.PCRegistration, PCRegistration> {

	/**
	 * Created once when the class loads and returned by getInstance.
	 */
	private static final PCRegistrationFactory INSTANCE = new PCRegistrationFactory();

	public static PCRegistrationFactory getInstance() {
		return INSTANCE;
	}

	protected PCRegistrationFactory() {
		super(true);
	}

	/**
	 * Uses the given delegate instead of the default one, and both constructors pass true to the
	 * base class.
	 */
	public PCRegistrationFactory(PersistenceServicesDelegate psDelegate) {
		super(psDelegate, true);
	}

	@Override
	protected POType.PCRegistration getPOType() {
		return POType.PCRegistration;
	}

	@Override
	public PCRegistration create() {
		return createPCRegistration();
	}

	public PCRegistration createPCRegistration() {
		return new PCRegistration();
	}
	
	
	
	/**
	 * Each finder builds one filter, queries with VersioningContext.none() and casts the
	 * delegate's list without a check, so the three finders differ only in their filter.
	 */
	public List<PCRegistration> findByRepositoryUUID(String repositoryUUID) throws AlraNoException {
		FindByGuidFilter filter = new FindByGuidFilter( repositoryUUID);
		List<PCRegistration> registrations = (List<PCRegistration>) psDelegate.findByFilter(
				VersioningContext.none(), getPOType(), filter);

		return registrations;
	}

	public List<PCRegistration> findByIsActive(boolean isActive) throws AlraNoException {
		FindByIsActiveFilter filter = new FindByIsActiveFilter( isActive);
		List<PCRegistration> registrations = (List<PCRegistration>) psDelegate.findByFilter(
				VersioningContext.none(), getPOType(), filter);

		return registrations;
	}
	
	/**
	 * Wraps the name in FindByNameFilter, the same filter type the provider factory uses for its
	 * name lookup.
	 */
	public List<PCRegistration> findByPCName(String pcName) throws AlraNoException {	    
	    FindByNameFilter filter = new FindByNameFilter( pcName);
		List<PCRegistration> registrations = (List<PCRegistration>) psDelegate.findByFilter(
				VersioningContext.none(), getPOType(), filter);

		return registrations;
	}
}
