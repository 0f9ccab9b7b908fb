package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.data.analysis.Distribution;

/**
 * A statistical distribution offered for a simulated value.
 */
public interface BPDDataDistribution extends BpmnIdentifiable {

    /**
     * The distribution this entry offers; setDistribution replaces it.
     */
    Distribution getDistribution();

    void setDistribution(Distribution distribution);
}
