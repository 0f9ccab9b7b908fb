package com.alvilin.bpd.model.bpmn;

/**
 * What holds flow objects: a lane, or a flow object that events are attached to.
 */
public interface BpmnFlowObjectParent extends BpmnIdentifiable {

    /**
     * The diagram of the lane or flow object that holds the children.
     */
    BpmnBusinessProcessDiagram getDiagram();
}
