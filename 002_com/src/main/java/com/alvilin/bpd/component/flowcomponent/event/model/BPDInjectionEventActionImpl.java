/*
 * Injection event action model that only passes its id and owning event action to
 * BPDInjectionEventActionImplAG, adding no state or behavior.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

import java.io.Serializable;

public class BPDInjectionEventActionImpl extends BPDInjectionEventActionImplAG
        implements BPDEventActionInterface, Cloneable, Serializable {

    public BPDInjectionEventActionImpl(BPDObjectIdImpl bpmnObjectid, BPDEventActionImpl action) {
        super(bpmnObjectid, action);
    }
}
