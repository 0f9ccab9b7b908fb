package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * An activity whose work is a process embedded in the diagram (a diagram of the same process
 * application, kept with the activity).
 */
public interface BPDEmbeddedBpdActivity extends BPDActivityImplementation {
    /**
     * Null until set; the implementation writes it to XML only when present and reports it as a
     * dependency.
     */
    ID<POType.BPD> getEmbeddedProcessId();

    BPDBusinessProcessDiagram getEmbeddedDiagram();
}
