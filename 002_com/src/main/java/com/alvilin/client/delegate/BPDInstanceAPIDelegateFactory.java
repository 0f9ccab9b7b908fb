package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory keeps nothing itself. Whether newInstance returns a fresh or a shared delegate
 * depends only on the Registry.
 */
public class BPDInstanceAPIDelegateFactory implements AbstractDelegateFactory<BPDInstanceAPIDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final BPDInstanceAPIDelegateFactory instance = new BPDInstanceAPIDelegateFactory();

	public static BPDInstanceAPIDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under BPDInstanceAPIDelegate.class.
	 */
	public BPDInstanceAPIDelegate newInstance() {
		return Registry.getInstance().getDelegate(BPDInstanceAPIDelegate.class);
	}
}
