package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The parameter that carries the error a callable ends with.
 */
public interface TWCallableFaultParameter<T extends POType<T>> extends TWCallableParameter<T>
{
}
