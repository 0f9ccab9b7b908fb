package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableParameter<T extends POType<T>> {
}
