package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;

public interface BPDSequenceFlow extends BPDConnectionModel {
}
