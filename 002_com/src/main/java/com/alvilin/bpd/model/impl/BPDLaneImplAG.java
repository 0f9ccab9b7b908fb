package com.alvilin.bpd.model.impl;

public abstract class BPDLaneImplAG extends BPDObjectImpl {
}
