package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Factory that obtains instances of the delegate from the Registry.
 */
public class RepresentationManagerServicesDelegateFactory
	implements AbstractDelegateFactory<RepresentationManagerServicesDelegate>
{
    /** Singleton instance. */
    private static final RepresentationManagerServicesDelegateFactory INSTANCE =
        new RepresentationManagerServicesDelegateFactory();

	/**
	 * Return the singleton instance.
	 * @return The singleton instance.
	 */
	public static RepresentationManagerServicesDelegateFactory getInstance() {
		// Shared factory; it keeps no state, so one instance serves all callers.
		return INSTANCE;
	}

	/**
	 * Create a new delegate instance.
	 * @return New delegate instance.
	 */
	public RepresentationManagerServicesDelegate newInstance() {
		// Each call asks the Registry for the delegate, so which implementation is returned is
		// decided there, not here.
		return Registry.getInstance().getDelegate(RepresentationManagerServicesDelegate.class);
	}
}
