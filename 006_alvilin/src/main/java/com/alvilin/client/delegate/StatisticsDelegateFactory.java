package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Factory that obtains instances of the delegate from the Registry.
 */
public class StatisticsDelegateFactory
		implements AbstractDelegateFactory<StatisticsDelegate> {
    /** Singleton instance. */
    private static final StatisticsDelegateFactory INSTANCE =
        new StatisticsDelegateFactory();

	/**
	 * Return the singleton instance.
	 * @return The singleton instance.
	 */
	public static StatisticsDelegateFactory getInstance() {
		// Stateless shared factory instance.
		return INSTANCE;
	}

	/**
	 * Create a new delegate instance.
	 * @return New delegate instance.
	 */
	public StatisticsDelegate newInstance() {
        // The Registry decides which StatisticsDelegate implementation is returned on each call.
        return Registry.getInstance().getDelegate(StatisticsDelegate.class);
	}
}
