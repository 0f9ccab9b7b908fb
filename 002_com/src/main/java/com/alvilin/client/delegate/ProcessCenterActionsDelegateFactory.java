package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Factory for new instances of ProcessCenterActionsDelegate delegate proxy
 *
 * @see ProcessCenterActionsDelegate
 */


public class ProcessCenterActionsDelegateFactory implements AbstractDelegateFactory<ProcessCenterActionsDelegate>{

	/**
	 * This is created once in the static initializer at class load, so getInstance never returns
	 * null.
	 */
	private static final ProcessCenterActionsDelegateFactory instance;

	/*
	 * Initializes the factory instance
	 */
	static {
		instance = new ProcessCenterActionsDelegateFactory();
	}

    public static ProcessCenterActionsDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Retrieves a new instance of the delegate proxy from the registry.
	 *
     * @return a delegate proxy instance
	 */
    public ProcessCenterActionsDelegate newInstance() {
        // Each call asks the Registry, which decides whether the delegate is new or shared.
        return Registry.getInstance().getDelegate(ProcessCenterActionsDelegate.class);
	}

}
