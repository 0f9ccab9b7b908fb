package com.alvilin.bpd.component.flowcomponent.event.model;

public interface BpmnEvent {
}
