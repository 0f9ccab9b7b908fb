package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * This factory holds no state besides the shared instance. Whether newInstance hands out a fresh
 * or a shared delegate is up to the Registry.
 */
public class BPDEngineServicesDelegateFactory implements AbstractDelegateFactory<BPDEngineServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final BPDEngineServicesDelegateFactory instance = new BPDEngineServicesDelegateFactory();

	public static BPDEngineServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under BPDEngineServicesDelegate.class.
	 */
	public BPDEngineServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(BPDEngineServicesDelegate.class);
	}
}
