package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

public interface BPDGateway extends BPDFlowComponentModel {
}
