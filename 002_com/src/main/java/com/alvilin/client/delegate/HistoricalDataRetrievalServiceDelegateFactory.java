/*
 * Hands out the HistoricalDataRetrievalServiceDelegate that the Registry holds, through one shared
 * factory object.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The type argument fixes what newInstance returns, so callers need no cast.
 */
public class HistoricalDataRetrievalServiceDelegateFactory implements AbstractDelegateFactory<HistoricalDataRetrievalServiceDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final HistoricalDataRetrievalServiceDelegateFactory instance = new HistoricalDataRetrievalServiceDelegateFactory();

	public static HistoricalDataRetrievalServiceDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under HistoricalDataRetrievalServiceDelegate.class.
	 */
	public HistoricalDataRetrievalServiceDelegate newInstance() {
		// Nothing is cached here; whether repeated calls get the same delegate is up to
		// Registry.getDelegate.
		return Registry.getInstance().getDelegate(HistoricalDataRetrievalServiceDelegate.class);
	}
}
