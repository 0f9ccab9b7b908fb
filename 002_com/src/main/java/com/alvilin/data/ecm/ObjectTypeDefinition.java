package com.alvilin.data.ecm;

import java.io.Serializable;
import java.util.List;

/**
 * This interface defines an object describing the type of an object 
 * within the ECM repository.
 * <p>
 *
 */
public interface ObjectTypeDefinition extends Serializable {

	/**
	 * Interface fields like this one are implicitly public, static and final, and are inherited by
	 * implementing types.
	 */
	static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011, 2013.\n\n"; //$NON-NLS-1$  
	
    /**
     * Gets a unique id for the type defined by this object type definition
     */
    public String getObjectTypeId();

    /**
     * Gets the local type name (not including namespace)
     */
    public String getLocalName();

    /**
     * Gets the local namespace that this type is associated with
     */
    public String getLocalNamespace();

    /**
     * Gets the query name for this property type
     */
    public String getQueryName();

    /**
     * Gets the display name for the object type
     */
    public String getDisplayName();

    /**
     * Gets the description for the object type
     */
    public String getDescription();

    /**
     * Gets the base type id for this type
     */
    public String getBaseId();

    /**
     * Gets the parent type, if any, for this object type definition
     */
    public String getParentId();

    /**
     * Indicates whether this type can be used in a search
     */
    public Boolean isQueryable();

    /**
     * Indicates whether this type supports versioning
     */
    public Boolean isVersioningEnabled();

    /**
     * Gets the property type definitions for this object type
     */
    public List<PropertyTypeDefinition> getPropertyTypeDefinitions();

    /**
     * Gets the child object type definitions for this object type
     */
    public List<ObjectTypeDefinition> getChildren();
}
