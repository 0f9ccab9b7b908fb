package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out PersistenceServicesDelegate instances. Nothing is cached here, so each call returns
 * whatever the Registry gives back at that moment.
 */
public class PersistenceServicesDelegateFactory implements AbstractDelegateFactory<PersistenceServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final PersistenceServicesDelegateFactory instance = new PersistenceServicesDelegateFactory();

	public static PersistenceServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under PersistenceServicesDelegate.class.
	 */
	public PersistenceServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(PersistenceServicesDelegate.class);
	}
}
