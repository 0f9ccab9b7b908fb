/*
 * Holds a process app acronym and a service name, both set only by the constructor and afterwards
 * only read through the getters.
 */
package com.ibm.bpm.maintenance;

public class UserDefinedAction {
	
	private String processAppAcronym;
	private String serviceName;

	public UserDefinedAction(String processAppAcronym, String serviceName) {
		this.processAppAcronym = processAppAcronym;
		this.serviceName = serviceName;
	}

	public String getProcessAppAcronym() {
		return processAppAcronym;
	}

	public String getServiceName() {
		return serviceName;
	}

}
