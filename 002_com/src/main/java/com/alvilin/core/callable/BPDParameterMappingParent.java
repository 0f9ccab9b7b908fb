package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

public interface BPDParameterMappingParent<T extends POType<T>> {
}
