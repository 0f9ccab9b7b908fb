package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * A cancel action of an event: it cancels the process instance.
 */
public class BPDCancelEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * action is the event action that holds this implementation. The class adds no state of its
     * own; its type alone marks a cancel action.
     */
    public BPDCancelEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }
}
