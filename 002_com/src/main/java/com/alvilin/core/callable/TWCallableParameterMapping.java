package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableParameterMapping<T extends POType<T>> {
}
