package com.alvilin.data.ecm;

import java.io.Serializable;
import java.util.List;

/** 
 * This interface represents a property type within a repository.
 * <p>
 *
 */

public interface PropertyTypeDefinition extends Serializable {

	static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011, 2012.\n\n";  //$NON-NLS-1$ //NO-NLS-1$ 
	
    /**
     * Gets a unique id for this property
     */
    public String getObjectTypeId();

    /**
     * Gets the local name for this property
     */
    public String getLocalName();

    /**
     * Gets the local namespace for this property
     */
    public String getLocalNamespace();

    /**
     * Gets the query name for this property
     */
    public String getQueryName();

    /**
     * Gets the display name for this property
     */
    public String getDisplayName();

    /**
     * Gets the description for this property
     */
    public String getDescription();

    /**
     * Gets the type of the property (decimal, string, datetime, etc)
     */
    public String getPropertyType();

    /**
     * Gets the cardinality for the property (single or multivalued)
     */
    public String getCardinality();

    /**
     * Indicates whether the property is required
     */
    public boolean isRequired();

    /**
     * Indicates whether the property is orderable
     */
    public boolean isOrderable();

    /**
     * Indicates whether the property is queryable
     */
    public boolean isQueryable();

    /**
     * Gets the updatability of the property (when it can be modified)
     */
    public Updatability getUpdatability();

    /**
     * Gets the list of choices for values for this property
     */
    public List<Object> getChoices();

    /**
     * Defines the allowed values for Updatability
     */
    public enum Updatability {
        /**
         * These constants mirror the names in ACMConstants.CMISPropertyUpdatability used by
         * ECMProperty, but they are a separate type.
         */
        READONLY, READWRITE, WHENCHECKEDOUT, ONCREATE
    }

}
