package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Hands out TaskServicesDelegate instances. Nothing is cached here, so each call returns what the
 * Registry currently holds.
 */
public class TaskServicesDelegateFactory implements AbstractDelegateFactory<TaskServicesDelegate> {
	/**
	 * Eagerly created singleton.
	 */
	private static final TaskServicesDelegateFactory instance = new TaskServicesDelegateFactory();

	public static TaskServicesDelegateFactory getInstance() {
		return instance;
	}

	/**
	 * Each call asks the Registry for the delegate registered under TaskServicesDelegate.class.
	 */
	public TaskServicesDelegate newInstance() {
		return Registry.getInstance().getDelegate(TaskServicesDelegate.class);
	}
}
