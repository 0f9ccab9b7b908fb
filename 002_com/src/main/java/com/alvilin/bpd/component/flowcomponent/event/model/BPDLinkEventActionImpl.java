package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * A link action of an event: it connects two parts of a process without a visible flow.
 */
public class BPDLinkEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Adds no fields, so it saves, loads and reports only what the base class does.
     */
    public BPDLinkEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }
}
