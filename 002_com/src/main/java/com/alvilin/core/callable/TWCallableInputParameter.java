package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableInputParameter<T extends POType<T>> {
}
