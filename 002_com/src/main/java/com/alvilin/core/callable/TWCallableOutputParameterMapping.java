package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableOutputParameterMapping<T extends POType<T>> {
}
