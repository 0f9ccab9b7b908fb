package com.alvilin.core;

/**
 * A context within which to check name uniqueness.
 * 
 *
 */
public interface UniqueNameContext {

    /**
     * Determines if the supplied name and value are unique in the context.
     * 
     * @return true if name is unique for the value, else false
     */
    public boolean isUnique(String poTypeName, Object value, String name);
    
}
