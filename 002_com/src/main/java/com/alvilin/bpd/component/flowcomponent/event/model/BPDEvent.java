package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * The event component of a flow object.
 */
public interface BPDEvent extends BpmnEvent, BPDFlowComponentModel {

    /**
     * Boolean rather than boolean, so callers must handle null.
     */
    Boolean getDoCloseTask();

    Boolean getRepeatable();

    int getJoinType();
}
