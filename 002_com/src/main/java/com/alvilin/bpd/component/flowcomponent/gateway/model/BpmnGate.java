package com.alvilin.bpd.component.flowcomponent.gateway.model;

public interface BpmnGate {
}
