package com.alvilin.bpd.model.impl;

public abstract class BPDFlowImplAG extends BPDObjectImpl {
}
