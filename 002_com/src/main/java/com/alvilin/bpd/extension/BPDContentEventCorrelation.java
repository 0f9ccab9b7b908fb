package com.alvilin.bpd.extension;

import com.ibm.bpm.integration.events.ecm.EnumEcmEventClass;

import java.util.List;

/**
 * A representation of a correlation defined between a CSEvent and a Business Process 
 * variable.
 *
 */

public interface BPDContentEventCorrelation 
{
	public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2015.\n\n";

	String getServerName();

	EnumEcmEventClass getObjectClass();

	String getObjectTypeId();

	/**
	 * Primitive boolean, so unlike the Boolean flags elsewhere it never reports null.
	 */
	boolean isIncludeSubTypes();

	/**
	 * Mappings from content event data onto process variables for this correlation.
	 */
	List<BPDContentEventDataMapping> getDataMappings();
}
