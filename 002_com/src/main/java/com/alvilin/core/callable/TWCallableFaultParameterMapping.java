package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableFaultParameterMapping<T extends POType<T>> {
}
