package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * A group of flow objects on a diagram.
 */
public interface BpmnGroup extends BpmnObject {

    /**
     * The flow objects in the group, as a raw list.
     */
    List getFlowObjects();

    void remove();
}
