package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory stores nothing of its own. Whether newInstance returns a fresh or a shared delegate
 * is settled by the Registry.
 */
public class OfficeServicesDelegateFactory implements AbstractDelegateFactory<OfficeServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final OfficeServicesDelegateFactory instance = new OfficeServicesDelegateFactory();

	public static OfficeServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under OfficeServicesDelegate.class.
	 */
	public OfficeServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(OfficeServicesDelegate.class);
	}
}
