/*
 * Declares this mapping's XML element name and getters for an object type ID and target.
 */
package com.alvilin.bpd.extension;

public interface BPDContentEventDataMapping
{
	public static final String ELEMENT_NAME = "contentEventDataMapping";
	public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2015.\n\n";

	public abstract String getObjectTypeId();

	public abstract String getTarget();

}
