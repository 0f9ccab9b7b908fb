package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * An output parameter.
 */
public interface TWCallableOutputParameter<T extends POType<T>> extends TWCallableParameter<T>
{
}
