/*
 * Hands out GovernanceEventServiceDelegate instances through one shared factory that defers to the
 * Registry.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class GovernanceEventServiceDelegateFactory implements AbstractDelegateFactory<GovernanceEventServiceDelegate> {
	private static final GovernanceEventServiceDelegateFactory instance = new GovernanceEventServiceDelegateFactory();
	
	public static GovernanceEventServiceDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Nothing is cached here, so every call asks the Registry for the delegate bound to this
	 * interface.
	 */
	public GovernanceEventServiceDelegate newInstance() {
		return Registry.getInstance().getDelegate(GovernanceEventServiceDelegate.class);
	}
}
