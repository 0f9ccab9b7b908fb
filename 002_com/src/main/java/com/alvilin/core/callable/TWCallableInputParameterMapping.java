package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableInputParameterMapping<T extends POType<T>> {
}
