package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * A lane of a pool: it holds flow objects, or lanes nested in it.
 */
public interface BpmnLane extends BpmnObject, BpmnFlowObjectParent, BpmnLaneContainer {

    void setLaneContainer(BpmnLaneContainer laneContainer) throws BpmnException;

    BpmnPool getPool();

    List getFlowObjects();

    /**
     * Making the flow object can fail in the component layer, which is why this throws
     * BPDComponentException.
     */
    BpmnFlowObject createFlowObject(String componentType) throws com.alvilin.bpd.component.BPDComponentException;

    BpmnLane findLaneWithId(BpmnObjectId laneId);

    void remove() throws BpmnException;
}
