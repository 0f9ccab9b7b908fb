package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * An action of an event, as the runtime sees it: its type and the implementation doing it.
 */
public interface BPDEventAction extends BpmnEventAction, BpmnIdentifiable, TWModelObject {

    /**
     * The object doing the work. Its class tells the kind of action.
     */
    BPDEventImplementation getImplementation();

    /**
     * The event that holds this action.
     */
    BPDEventImpl getEvent();
}
