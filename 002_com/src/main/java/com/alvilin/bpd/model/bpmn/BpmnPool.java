/*
 * Pool contract tying a lane container to its diagram, with removal, a position index, parameter
 * and variable lists, and auto-tracking with tracked fields.
 */
package com.alvilin.bpd.model.bpmn;

import java.util.List;

public interface BpmnPool extends BpmnObject, BpmnLaneContainer {

    BpmnBusinessProcessDiagram getDiagram();

    void setDiagram(BpmnBusinessProcessDiagram diagram) throws BpmnException;

    void remove();

    int getIndex();


    List getInputParameters();

    List getOutputParameters();

    List getFaultParameters();

    List getPrivateVariables();

    List getEpvs();

    Boolean getAutoTrackingEnabled();

    List getTrackedFields();

}
