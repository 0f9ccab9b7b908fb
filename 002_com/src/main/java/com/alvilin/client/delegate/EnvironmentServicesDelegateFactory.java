package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory holds no state besides the shared instance. Whether newInstance yields a fresh or a
 * shared delegate is up to the Registry.
 */
public class EnvironmentServicesDelegateFactory implements AbstractDelegateFactory<EnvironmentServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final EnvironmentServicesDelegateFactory instance = new EnvironmentServicesDelegateFactory();

	public static EnvironmentServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under EnvironmentServicesDelegate.class.
	 */
	public EnvironmentServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(EnvironmentServicesDelegate.class);
	}
}
