package com.alvilin.server.monitor;

import com.alvilin.core.AlraNoException;

public interface MonitoringEventTrigger {
	public static final String COPYRIGHT = "(c) Copyright Example Vendor 2013.";
	
	public static enum EventPointType {
		PROCESS_STARTED,
		PROCESS_COMPLETED,
		PROCESS_TERMINATED,
		PROCESS_DELETED,
		PROCESS_FAILED,
		PROCESS_DUE_DATE_ASSIGNED,
		PROCESS_AT_RISK_DATE_ASSIGNED,
		PROCESS_SUSPENDED,
		PROCESS_RESUMED
	}
	
	/**
	 * Notifies monitoring that the given lifecycle point was reached; failures surface as
	 * AlraNoException.
	 */
	public void fireMonitoringEvent(EventPointType eventPoint) throws AlraNoException;

}
