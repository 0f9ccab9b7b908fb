package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out RuntimeErrorAPIDelegate instances. Nothing is cached here, so each call returns
 * whatever the Registry currently holds.
 */
public class RuntimeErrorAPIDelegateFactory implements AbstractDelegateFactory<RuntimeErrorAPIDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final RuntimeErrorAPIDelegateFactory instance = new RuntimeErrorAPIDelegateFactory();

	public static RuntimeErrorAPIDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under RuntimeErrorAPIDelegate.class.
	 */
	public RuntimeErrorAPIDelegate newInstance() {
		return Registry.getInstance().getDelegate(RuntimeErrorAPIDelegate.class);
	}
}
