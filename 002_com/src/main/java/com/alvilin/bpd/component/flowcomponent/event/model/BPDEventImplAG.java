package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;

public abstract class BPDEventImplAG extends BPDFlowComponentModelImpl {
}
