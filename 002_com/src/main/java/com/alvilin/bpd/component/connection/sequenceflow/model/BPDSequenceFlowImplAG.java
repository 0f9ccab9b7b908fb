package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;

public abstract class BPDSequenceFlowImplAG extends BPDBeanPropertiesImpl {
}
