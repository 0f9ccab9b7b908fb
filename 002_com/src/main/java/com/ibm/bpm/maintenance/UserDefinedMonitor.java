/*
 * Abstract monitor base that adds two lists of user-defined actions, one for the warning state and
 * one for the error state, exposed only through getters.
 */
package com.ibm.bpm.maintenance;

import java.util.List;

public abstract class UserDefinedMonitor extends MaintenanceMonitor {

	private static final long serialVersionUID = -5192124246541285485L;

	private List<UserDefinedAction> runOnWarningUserAction;
	private List<UserDefinedAction> runOnErrorUserAction;
	
	public List<UserDefinedAction> getRunOnWarningUserAction() {
		return runOnWarningUserAction; 
	}

	public List<UserDefinedAction> getRunOnErrorUserAction() {
		return runOnErrorUserAction;
	}
	
}
