package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory stores no state. Whether newInstance returns a fresh or a shared delegate is decided
 * by the Registry alone.
 */
public class DynamicGroupsDelegateFactory implements AbstractDelegateFactory<DynamicGroupsDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final DynamicGroupsDelegateFactory instance = new DynamicGroupsDelegateFactory();

	public static DynamicGroupsDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under DynamicGroupsDelegate.class.
	 */
	public DynamicGroupsDelegate newInstance() {
		return Registry.getInstance().getDelegate(DynamicGroupsDelegate.class);
	}
}
