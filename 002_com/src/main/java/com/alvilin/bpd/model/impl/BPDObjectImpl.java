package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewObject;

import java.io.Serializable;

/**
 * The root of the named diagram objects (pools, lanes, flow objects, flows, notes, milestones,
 * ports): a name, a documentation and an id.
 */
public abstract class BPDObjectImpl extends BPDObjectImplAG implements BPDViewObject, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    protected BPDObjectImpl(BPDObjectIdImpl objectId) {
        super(objectId);
    }
}
