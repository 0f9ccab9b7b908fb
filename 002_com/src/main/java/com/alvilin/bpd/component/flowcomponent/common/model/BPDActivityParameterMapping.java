package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

/**
 * A mapping of a parameter of the service an activity, an event or a team runs.
 */
public interface BPDActivityParameterMapping extends BPDParameterMapping<POType.ProcessParameter> {

    /**
     * Adds each dependency of this mapping to the list. Dependency locations are built by
     * appending to location, so location should already end in a separator.
     */
    void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies);
}
