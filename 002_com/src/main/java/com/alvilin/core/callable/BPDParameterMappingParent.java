package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * Owner of adapted BPD parameter mappings. Overloads are split by direction so each adapter
 * removes itself through the matching method.
 */
public interface BPDParameterMappingParent<T extends POType<T>>
{
    /**
     * Remove the BPD parameter mapping wrapped by the given input adapter.
     */
    void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<T> parameterMapping);

    /**
     * Remove the BPD parameter mapping wrapped by the given output adapter.
     */
    void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<T> parameterMapping);
}
