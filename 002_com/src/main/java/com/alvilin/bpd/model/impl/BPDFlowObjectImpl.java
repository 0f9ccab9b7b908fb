package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewFlowObject;

public abstract class BPDFlowObjectImpl extends BPDObjectImpl implements BPDViewFlowObject {
}
