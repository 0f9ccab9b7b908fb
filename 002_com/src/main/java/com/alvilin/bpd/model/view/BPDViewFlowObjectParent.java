package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlowObjectParent;

/**
 * What holds flow objects, as the editor sees it.
 */
public interface BPDViewFlowObjectParent extends BPDFlowObjectParent {

    /**
     * Puts back a flow object that was removed from here.
     */
    void reattachChild(BPDViewFlowObject formerChild) throws BpmnException;
}
