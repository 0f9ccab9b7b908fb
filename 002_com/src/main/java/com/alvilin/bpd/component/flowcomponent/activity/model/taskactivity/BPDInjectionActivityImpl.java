package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

/**
 * A task activity whose work is injected into the process from outside (implementation type 8).
 */
public class BPDInjectionActivityImpl extends BPDTaskActivityImpl {
    private static final long serialVersionUID = 1L;

    /**
     * getElementName returns this same constant, so the element name read from an instance always
     * equals the one read from the class.
     */
    public static final String ELEMENT_NAME = "InjectionActivity";

    public BPDInjectionActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }

    public Integer getType() {
        return 8;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }
}
