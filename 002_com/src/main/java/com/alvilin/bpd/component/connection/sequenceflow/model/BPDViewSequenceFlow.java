package com.alvilin.bpd.component.connection.sequenceflow.model;

public interface BPDViewSequenceFlow extends BPDSequenceFlow {
}
