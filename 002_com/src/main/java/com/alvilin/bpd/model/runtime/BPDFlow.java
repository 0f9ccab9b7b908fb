/*
 * The runtime flow attaches its ends to ports rather than to flow objects. Setting either end or
 * the connection model may fail with a BpmnException.
 */
package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;

/**
 * A flow as the runtime sees it: between two ports, carrying a connection model.
 */
public interface BPDFlow extends BPDObject, BpmnFlow {

    BPDPort getSourcePort();

    void setSource(BPDPort sourcePort) throws BpmnException;

    BPDPort getTargetPort();

    void setTarget(BPDPort targetPort) throws BpmnException;

    BPDConnectionModel getConnectionModel();

    String getTrackingId();

    /**
     * Redeclared as public so callers can clone a flow through this interface; Object.clone is
     * protected.
     */
    Object clone() throws CloneNotSupportedException;

    void setConnectionModel(BPDConnectionModel connectionModel) throws BpmnException;
}
