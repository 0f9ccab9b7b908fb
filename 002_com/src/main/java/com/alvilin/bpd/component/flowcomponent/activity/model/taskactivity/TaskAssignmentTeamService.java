package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * This stores TAM/General assignment info that only matters when we are invoking a service.
 */
public interface TaskAssignmentTeamService extends TWModelObject
{
    /***************************************************************************
     * Data Assignment
     **************************************************************************/

    /**
     * attachedActivityId
     * 
     * Reference&lt;TWProcess&gt;
     * 
     **************************************************************************/
    public Reference<POType.TWProcess> getAttachedActivityId();

    /**
     * Returns an array; any change to it is subject to the implementation's copy behaviour.
     */
    public BPDParameterMapping[] getInputActivityParameterMapping();

    /**
     * Exposes clone publicly on the interface.
     */
    public Object clone() throws CloneNotSupportedException;
}
