package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * Owner of adapted team parameter mappings. Overloads are split by direction so each adapter
 * removes itself through the matching method.
 */
public interface TeamParameterMappingParent<T extends POType<T>>
{
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013.\n\n";

    /**
     * Remove the {@link com.alvilin.bpd.component.flowcomponent.common.model.TeamParameterMapping} used
     * as internal mapping for the {@link com.alvilin.core.callable.TeamParameterMappingAdapter.Input adapted} interface based
     * {@link com.alvilin.core.callable.TWCallableInputParameterMapping Input}
     *
     * @param parameterMapping to remove
     */
    void removeTeamParameterMapping(TeamParameterMappingAdapter.Input<T> parameterMapping);

    /**
     * Remove the {@link com.alvilin.bpd.component.flowcomponent.common.model.TeamParameterMapping} used
     * as internal mapping for the {@link com.alvilin.core.callable.TeamParameterMappingAdapter.Output adapted} interface based
     * {@link com.alvilin.core.callable.TWCallableOutputParameterMapping Output}
     *
     * @param parameterMapping to remove
     */
    void removeTeamParameterMapping(TeamParameterMappingAdapter.Output<T> parameterMapping);


}
