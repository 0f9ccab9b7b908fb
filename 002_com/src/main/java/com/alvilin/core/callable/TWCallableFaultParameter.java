package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableFaultParameter<T extends POType<T>> {
}
