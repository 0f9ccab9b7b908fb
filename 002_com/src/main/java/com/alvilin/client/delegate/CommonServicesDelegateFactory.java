package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory holds nothing but the shared instance. Whether each newInstance call returns a new
 * delegate depends on the Registry.
 */
public class CommonServicesDelegateFactory implements AbstractDelegateFactory<CommonServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final CommonServicesDelegateFactory instance = new CommonServicesDelegateFactory();

	public static CommonServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under CommonServicesDelegate.class.
	 */
	public CommonServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(CommonServicesDelegate.class);
	}
}
