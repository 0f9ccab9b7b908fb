package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * A compensation action of an event: it starts the compensation of the activity it is attached to.
 */
public class BPDCompensationEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * action is the event action that holds this implementation. The class adds no state of its
     * own; its type alone marks a compensation action.
     */
    public BPDCompensationEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }
}
