package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * An input parameter; one with a default needs no mapping.
 */
public interface TWCallableInputParameter<T extends POType<T>> extends TWCallableParameter<T>
{
    /**
     * True when the parameter has a default value that its mapping may use.
     */
    boolean isHasDefault();
}
