package com.alvilin.bpd.extension;

import com.ibm.bpm.integration.events.ecm.EnumEcmEventType;

/**
 * A representation of the source for Ecm content and a business process event.
 *
 */
public interface BPDContentEventTrigger {
	/**
	 * XML element name used when this trigger is written and read.
	 */
	public static final String ELEMENT_NAME = "contentEventTrigger";
	public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2015.\n\n";

	EnumEcmEventType getEventType();

	BPDContentEventCorrelation getSourceCorrelation();
}
