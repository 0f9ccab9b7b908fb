package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out RuntimeServicesDelegate instances. Nothing is cached here, so each call returns
 * whatever the Registry currently holds.
 */
public class RuntimeServicesDelegateFactory implements AbstractDelegateFactory<RuntimeServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final RuntimeServicesDelegateFactory instance = new RuntimeServicesDelegateFactory();

	public static RuntimeServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under RuntimeServicesDelegate.class.
	 */
	public RuntimeServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(RuntimeServicesDelegate.class);
	}
}
