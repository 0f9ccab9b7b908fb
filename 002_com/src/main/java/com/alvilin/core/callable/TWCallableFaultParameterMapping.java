package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The mapping of a fault parameter.
 */
public interface TWCallableFaultParameterMapping<T extends POType<T>> extends TWCallableParameterMapping<T>
{
}
