package com.alvilin.bpd.model.impl;

public abstract class BPDPoolImplAG extends BPDObjectImpl {
}
