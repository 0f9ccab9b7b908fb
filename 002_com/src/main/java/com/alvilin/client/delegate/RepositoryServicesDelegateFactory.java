package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out RepositoryServicesDelegate instances. Nothing is cached here, so each call returns
 * whatever the Registry gives back at that moment.
 */
public class RepositoryServicesDelegateFactory implements AbstractDelegateFactory<RepositoryServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final RepositoryServicesDelegateFactory instance = new RepositoryServicesDelegateFactory();

	public static RepositoryServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under RepositoryServicesDelegate.class.
	 */
	public RepositoryServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(RepositoryServicesDelegate.class);
	}
}
