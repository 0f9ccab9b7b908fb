package com.alvilin.core.helpers;

import com.alvilin.client.persistence.TWClass;

/**
 * Converts a value assigned to a variable into the Java form the variable's class keeps (script
 * numbers to Integer or Double, strings to XML trees ...).
 */
public interface STConversionHelper {

    /**
     * The value in the form expected for the class (an array of it when isArrayExpected); values
     * needing no conversion are returned as they are.
     */
    Object toSTSupportedObject(Object obj, TWClass expectedTWClass, boolean isArrayExpected);
}
