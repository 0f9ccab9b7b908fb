package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The mapping of an output parameter.
 */
public interface TWCallableOutputParameterMapping<T extends POType<T>> extends TWCallableParameterMapping<T>
{
    /**
     * Removes this mapping from its owner.
     */
    void remove();
}
