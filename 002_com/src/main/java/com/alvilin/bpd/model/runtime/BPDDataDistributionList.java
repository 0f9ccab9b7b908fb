package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.util.List;

/**
 * The distributions offered for a simulated value, one of which is selected.
 */
public interface BPDDataDistributionList {

    List getDistributions();

    BPDDataDistribution addDataDistribution();

    void removeDataDistribution(BPDDataDistribution distribution);

    /**
     * The selection is held as an id, one of the distributions in the list.
     */
    BpmnObjectId getSelectedDistributionId();

    void setSelectedDistributionId(BpmnObjectId id);

    BPDDataDistribution getSelectedDataDistribution();
}
