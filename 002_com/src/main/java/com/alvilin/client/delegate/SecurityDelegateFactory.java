package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out SecurityDelegate instances. Nothing is cached here, so each call returns what the
 * Registry currently holds.
 */
public class SecurityDelegateFactory implements AbstractDelegateFactory<SecurityDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final SecurityDelegateFactory instance = new SecurityDelegateFactory();

	public static SecurityDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under SecurityDelegate.class.
	 */
	public SecurityDelegate newInstance() {
		return Registry.getInstance().getDelegate(SecurityDelegate.class);
	}
}
