/*
 * Ties a gate's own id to the output port it stands for.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.bpd.model.view.BPDViewPort;

/**
 * A gate of a gateway.
 */
public interface BpmnGate extends BpmnIdentifiable {

    BPDViewPort getPort();
}
