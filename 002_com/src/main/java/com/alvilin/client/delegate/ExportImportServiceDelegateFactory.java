package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * The factory keeps no state. Whether a call to newInstance gives a new or a shared delegate is
 * the Registry's decision.
 */
public class ExportImportServiceDelegateFactory implements AbstractDelegateFactory<ExportImportServiceDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final ExportImportServiceDelegateFactory instance = new ExportImportServiceDelegateFactory();

	public static ExportImportServiceDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under ExportImportServiceDelegate.class.
	 */
	public ExportImportServiceDelegate newInstance() {
		return Registry.getInstance().getDelegate(ExportImportServiceDelegate.class);
	}
}
