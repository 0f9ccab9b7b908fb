package com.alvilin.bpd.model.impl;

/**
 * Picks flow objects while a diagram is searched.
 */
interface BPDFlowObjectFilter {

    /**
     * Tested on a flow object before its attached events; the first match ends the search.
     */
    boolean matches(BPDFlowObjectImpl flowObject);
}
