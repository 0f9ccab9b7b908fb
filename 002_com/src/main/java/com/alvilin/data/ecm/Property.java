package com.alvilin.data.ecm;

import java.util.List;

/**
 * This interface defines a property which defines the characteristics of a
 * repository object.
 * <p>
 *
 */

public interface Property {

    /**
     * Implicitly public, static and final, like every interface field.
     */
    static final String COPYRIGHT = 
      "\n\n(C) Copyright Acme Software 2012.\n\n"; //$NON-NLS-1$ //NO-NLS-1$

	/**
	 * Gets the object type definition id that defines this property.
	 * 
	 * @return  Property name or id.
	 */
	public String getObjectTypeId();

	/**
	 * Gets the property or object type property value.
	 * 
	 * @return  Property value.
	 */
	public List<Object> getValues();
}
