/*
 * Marks an embedded process activity as an event subprocess. It reports its own implementation
 * type and XML element name, and keeps all other state in the embedded process superclass. Each of
 * its event-named getters returns the value of the matching embedded getter, so both names always
 * agree.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * An event subprocess activity (implementation type 12): an embedded process whose start events
 * fire while the parent process runs. Its diagram is kept like an embedded process's.
 */
public class BPDEventEmbeddedBpdActivityImpl extends BPDEmbeddedBpdActivityImpl implements BPDEventEmbeddedBpdActivity {
    private static final long serialVersionUID = 1L;

    /**
     * The name of the XML element this implementation is saved under, returned by getElementName.
     */
    public static final String ELEMENT_NAME = "EventEmbeddedBpd";

    public BPDEventEmbeddedBpdActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }

    public Integer getType() {
        return 12;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * Returns the same id as getEmbeddedProcessId; there is no separate field for the event
     * subprocess.
     */
    public ID<POType.BPD> getEventEmbeddedProcessId() {
        return getEmbeddedProcessId();
    }

    public BPDBusinessProcessDiagram getEventEmbeddedDiagram() {
        return getEmbeddedDiagram();
    }

    /**
     * Returns the same transient cache as getCachedEmbeddedBpd, so setEmbeddedProcessId clears it
     * here too.
     */
    public BPDBusinessProcessDiagram getCachedEventEmbeddedBpd() {
        return getCachedEmbeddedBpd();
    }
}
