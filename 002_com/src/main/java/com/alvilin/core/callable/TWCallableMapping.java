package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface TWCallableMapping<T extends POType<T>, I extends POType<I>, O extends POType<O>> {
}
