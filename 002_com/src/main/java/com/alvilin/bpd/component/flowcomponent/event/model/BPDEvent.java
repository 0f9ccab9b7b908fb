package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

public interface BPDEvent extends BpmnEvent, BPDFlowComponentModel {
}
