package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out ReflectionServicesDelegate instances. Nothing is cached here, so each call returns
 * whatever the Registry gives back at that moment.
 */
public class ReflectionServicesDelegateFactory implements AbstractDelegateFactory<ReflectionServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final ReflectionServicesDelegateFactory instance = new ReflectionServicesDelegateFactory();

	public static ReflectionServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under ReflectionServicesDelegate.class.
	 */
	public ReflectionServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(ReflectionServicesDelegate.class);
	}
}
