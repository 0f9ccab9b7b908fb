package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.view.BPDViewPort;

import java.io.Serializable;

/**
 * A gate of a gateway: an output port of the gateway, through which one outgoing flow leaves it.
 */
public class BPDGateImpl extends BPDPortImpl implements BpmnGate, Serializable {

    private static final long serialVersionUID = 1L;

    public BPDGateImpl(BPDObjectIdImpl id, boolean input, BPDFlowObjectImpl flowObject) {
        super(id, input, flowObject);
    }

    public String getElementName() {
        // Must match the "gate" children that BPDGatewayImplAG.visitChildren reads back, or the
        // gates are not found on restore.
        return "gate";
    }

    /**
     * The port of the gate, which is the gate itself.
     */
    public BPDViewPort getPort() {
        return this;
    }
}
