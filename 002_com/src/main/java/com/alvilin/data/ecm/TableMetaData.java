package com.alvilin.data.ecm;

import java.io.Serializable;
import java.util.List;

/**
 * This indicates a table object representing a type.
 * <p>
 *
 */
 
@Deprecated
public interface TableMetaData extends Serializable{
	
	/**
	 * An explicit public static final, equivalent to the implicit modifiers of interface fields.
	 */
	public static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011.\n\n";

	/**
	 * Gets the display name of the table.
	 * 
	 * @return The display name of the table.
	 */
	public String getDisplayName();
	
	/**
	 * Gets the property meta data of the table.
	 * 
	 * @return A collection of {@link TablePropertyMetaData} objects representing the
	 * property metadata.
	 */
	public List<TablePropertyMetaData> getPropertyMetaData();
}
