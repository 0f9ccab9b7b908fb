package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out authorization delegates from the Registry; the factory itself keeps no state.
 */
public class AuthorizationServiceDelegateFactory implements AbstractDelegateFactory<AuthorizationServiceDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final AuthorizationServiceDelegateFactory instance = new AuthorizationServiceDelegateFactory();

	public static AuthorizationServiceDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under AuthorizationServiceDelegate.class.
	 */
	public AuthorizationServiceDelegate newInstance() {
		return Registry.getInstance().getDelegate(AuthorizationServiceDelegate.class);
	}
}
