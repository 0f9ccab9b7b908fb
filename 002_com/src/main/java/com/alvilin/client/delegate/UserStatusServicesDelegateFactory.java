package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out UserStatusServicesDelegate instances. Nothing is cached here, so each call returns
 * whatever the Registry currently holds.
 */
public class UserStatusServicesDelegateFactory implements AbstractDelegateFactory<UserStatusServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final UserStatusServicesDelegateFactory instance = new UserStatusServicesDelegateFactory();

	public static UserStatusServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under UserStatusServicesDelegate.class.
	 */
	public UserStatusServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(UserStatusServicesDelegate.class);
	}
}
