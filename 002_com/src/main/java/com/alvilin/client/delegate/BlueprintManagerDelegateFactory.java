package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory itself has no state. Whether a call to newInstance yields a new or a shared delegate
 * is the Registry's choice.
 */
public class BlueprintManagerDelegateFactory implements AbstractDelegateFactory<BlueprintManagerDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final BlueprintManagerDelegateFactory instance = new BlueprintManagerDelegateFactory();

	public static BlueprintManagerDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under BlueprintManagerDelegate.class.
	 */
	public BlueprintManagerDelegate newInstance() {
		return Registry.getInstance().getDelegate(BlueprintManagerDelegate.class);
	}
}
