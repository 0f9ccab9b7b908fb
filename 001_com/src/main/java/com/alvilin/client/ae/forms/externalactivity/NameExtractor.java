package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.core.AlraNoException;

/**
 * Produces a display name for an object; implementations may fail with a AlraNoException.
 */
public interface NameExtractor {

    /**
     * Gets the name for the given source.
     *  
     * @param source source
     * @return name
     * @throws AlraNoException alrano exception
     */
    public String getName(Object source) throws AlraNoException;

}
