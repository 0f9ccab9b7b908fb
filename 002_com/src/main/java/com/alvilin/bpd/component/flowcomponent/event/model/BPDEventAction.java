package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;

/**
 * An action of an event, as the runtime sees it: its type and the implementation doing it.
 */
public interface BPDEventAction extends BpmnEventAction, BpmnIdentifiable {

    BPDEventImplementation getImplementation();

    BPDEventImpl getEvent();
}
