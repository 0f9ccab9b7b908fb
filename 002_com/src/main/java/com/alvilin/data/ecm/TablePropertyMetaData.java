package com.alvilin.data.ecm;

import java.io.Serializable;

/**
 * This interface defines metadata for all the properties associated with an object.
 * <p>
 *
 */
public interface TablePropertyMetaData extends Serializable {
	
	/**
	 * An explicit public static final, equivalent to the implicit modifiers; the interface itself
	 * is not deprecated, only some of its methods are.
	 */
	public static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011.\n\n";

	/**
	 * Gets the name of the property.
	 * 
	 * @return  The name of the property.
	 */
	@Deprecated
	public String getName();
	
	/**
	 * Gets the display name of the property.
	 * 
	 * @return  The display name of the property.
	 */
	public String getDisplayName();
	
	/**
	 * Gets the query name of the property.
	 * 
	 * @return  The query name of the property.
	 */
	public String getQueryName();
	
	/**
	 * Gets the type of the property.
	 * 
	 * @return  The type of the property.
	 */
	@Deprecated
	public String getType();
	
	/**
	 * Indicates if the property is visible on the page.
	 * 
	 * @return  true if the property is visible on the page.
	 */
	@Deprecated
	public boolean isVisible();

}
