/*
 * Entry point to a diagram's content. It lists pools, flows, notes and groups and offers a create
 * method for each. It finds flow objects, lanes and any object by id, and registers property
 * change listeners.
 */
package com.alvilin.bpd.model.bpmn;

import com.alvilin.bpd.component.BPDComponentException;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A process diagram: its pools, the flows between its flow objects, its notes and groups.
 */
public interface BpmnBusinessProcessDiagram extends BpmnObject {

    List getPools();

    BpmnPool getPool(BpmnObjectId poolId);

    BpmnPool createPool();

    List getFlows();

    BpmnFlow getFlow(BpmnObjectId id);

    /**
     * Creating a flow can fail with a component error for the flow type or a model error for the
     * source and target pair.
     */
    BpmnFlow createFlow(String flowType, BpmnFlowObject source, BpmnFlowObject target) throws BPDComponentException, BpmnException;

    List getNotes();

    BpmnNote createNote();

    List getGroups();

    BpmnGroup createGroup();

    List getAllFlowObjects();

    BpmnFlowObject findFlowObjectById(BpmnObjectId id);

    BpmnLane findLaneWithId(BpmnObjectId laneId);

    BpmnObject findObjectById(BpmnObjectId id);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
