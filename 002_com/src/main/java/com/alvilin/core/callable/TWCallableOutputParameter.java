package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableOutputParameter<T extends POType<T>> {
}
