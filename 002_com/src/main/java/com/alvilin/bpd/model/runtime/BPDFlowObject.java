/*
 * The runtime flow object connects to flows through input and output ports it creates, and it also
 * acts as a parent holding other flow objects.
 */
package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;

import java.util.List;

/**
 * A flow object as the runtime sees it: its component model, its ports and its tracking id.
 */
public interface BPDFlowObject extends BPDObject, BpmnFlowObject, BPDFlowObjectParent {

    BPDFlowComponentModel getComponent();

    String getCategory();

    BPDPort newInputPort() throws BpmnException;

    BPDPort newOutputPort() throws BpmnException;

    List<BPDFlow> getIncomingFlows();

    List<BPDFlow> getOutgoingFlows();

    List getInputPorts();

    List getOutputPorts();

    String getTrackingId();

    /**
     * Redeclared as public so a flow object can be cloned through this interface; Object.clone is
     * protected.
     */
    Object clone() throws CloneNotSupportedException;

    BpmnAssignment createAssignment(int assignTime) throws BpmnException;
}
