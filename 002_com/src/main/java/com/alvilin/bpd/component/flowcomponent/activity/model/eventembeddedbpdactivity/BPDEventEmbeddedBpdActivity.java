package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * An event subprocess: an embedded process started by an event while its parent process runs.
 */
public interface BPDEventEmbeddedBpdActivity extends BPDEmbeddedBpdActivity {
    /**
     * The same id as getEmbeddedProcessId; the event subprocess keeps no separate id.
     */
    ID<POType.BPD> getEventEmbeddedProcessId();
}
