/*
 * Declares the read-only settings used to launch a case: a service reference, input and output
 * parameter mapping arrays, and groups of getters for priority, due date, time and holiday
 * schedules, time zone, and the narrative and subject text.
 */
package com.alvilin.bpd.extension;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Representation of the launch UI extension of a BPDP Extension for a Case.
 */
public interface BPDLaunchUI
{

	public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2015.\n\n";

	public Reference<POType.TWProcess>	getServiceRef();

	// Event Form
	public BPDActivityParameterMapping[] getOutputActivityParameterMapping();

	// Mapping form
	public BPDActivityParameterMapping[] getInputActivityParameterMapping();

	/**
	 * Priority, time schedule, holiday schedule and time zone each pair an Integer type getter
	 * with a fixed-value getter and an expression getter.
	 */
	public Integer getPriorityType();

	public String getPriorityExpression();

	public ID<POType.Priority> getPriority();

	// Extra features
	public Integer getDueDateType();

	public String getDueDateCustom();

	public String getDueDateTime(); 
	
	public String getDueDateTimeTOD();

	public Integer getDueDateTimeResolution();

	public Integer getTimeScheduleType();

	public String getTimeScheduleExpression();

	public String getTimeSchedule();

	public Integer getHolidayScheduleType();

	public String getHolidayScheduleExpression();
	
	public String getHolidaySchedule();

	public Integer getTimeZoneType();

	public String getTimeZone();

	public String getTimeZoneExpression();

	// Task form
	public String getNarrative();

	public String getSubject();

}
