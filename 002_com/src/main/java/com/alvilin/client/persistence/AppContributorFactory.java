/*
 * Singleton factory for contributor records. The private constructor and the static initializer
 * mean one shared instance exists, and it is reached through getInstance. The factory creates
 * empty contributors and runs queries through the persistence delegate inherited from the
 * unversioned base class. Every query uses no versioning context and selects rows either by a
 * caller's filter or by a name filter.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;

public class AppContributorFactory
extends AbstractUnversionedPOFactory<POType.AppContributor, AppContributor> {

	static AppContributorFactory factory;

	static {
		factory = new AppContributorFactory();
	}

	private AppContributorFactory() {
		super();
	}

	public static AppContributorFactory getInstance() {
		return AppContributorFactory.factory;
	}

	@Override
	protected POType.AppContributor getPOType() {
		return POType.AppContributor;
	}

	@Override
	public AppContributor create() {
		return new AppContributor();
	}

	/**
	 * The delegate returns a raw list, so the unchecked cast assumes every row is a contributor
	 * because the query names the contributor type.
	 */
	@SuppressWarnings("unchecked")
	public List<AppContributor> findByFilter(Filter filter)
			throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
	}

	/** @return the contributor with the name, or null if there is none */
	public AppContributor findByName(String name) throws AlraNoException {
		return (AppContributor) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(name));
	}
}
