package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory has no state of its own. Whether newInstance gives a fresh or a shared delegate is
 * left to the Registry.
 */
public class ClientServicesDelegateFactory implements AbstractDelegateFactory<ClientServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final ClientServicesDelegateFactory instance = new ClientServicesDelegateFactory();

	public static ClientServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under ClientServicesDelegate.class.
	 */
	public ClientServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(ClientServicesDelegate.class);
	}
}
