/*
 * Fixes the mapping's parameter type to ProcessParameter.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.client.persistence.common.POType;

public interface TeamServiceParameterMapping extends TeamParameterMapping<POType.ProcessParameter>
{
}
