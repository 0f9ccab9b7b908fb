package com.alvilin.server.core;

import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.core.AlraNoException;

public interface RecalculationTrigger {

	public static final String COPYRIGHT = "(c) Copyright Example Vendor 2013.";
	
	public static enum EventType
	{
		PROCESS_STARTED,
		PROCESS_COMPLETED,
		PROCESS_TERMINATED,
		PROCESS_DELETED,
		PROCESS_FAILED,
		PROCESS_DUE_DATE_ASSIGNED,
		PROCESS_AT_RISK_DATE_ASSIGNED,
		PROCESS_SUSPENDED,
		PROCESS_RESUMED;
	}

	/**
	 * Called once per lifecycle event of a process instance; implementations may fail with
	 * AlraNoException, which the caller must handle.
	 */
	void triggerUpdate(EventType eventType, BPDInstance instance) throws AlraNoException;
}
