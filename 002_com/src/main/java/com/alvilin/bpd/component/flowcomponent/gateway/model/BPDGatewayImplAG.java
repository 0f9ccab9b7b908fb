package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;

public abstract class BPDGatewayImplAG extends BPDFlowComponentModelImpl {
}
