package com.ibm.bpm.processcenter.logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of logs.
 */
public class ProcessCenterLogs {
	/**
	 * Accessor for process center logs.
	 * 
	 * @return the logs
	 */
	public List<ProcessCenterLog> getProcessCenterLog() {
		// Created lazily so callers can always add to the returned list; it is never null after
		// this call.
		if (processCenterLog == null) {
			processCenterLog = new ArrayList<ProcessCenterLog>();
		}
		return this.processCenterLog;
	}

	/** Process center logs. */
	protected List<ProcessCenterLog> processCenterLog;
}
