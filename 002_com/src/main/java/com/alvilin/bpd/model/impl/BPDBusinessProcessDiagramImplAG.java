package com.alvilin.bpd.model.impl;

public abstract class BPDBusinessProcessDiagramImplAG extends BPDObjectImpl {
}
