/*
 * Ties the BPMN parent of flow objects to the runtime model and declares nothing of its own.
 */
package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;

public interface BPDFlowObjectParent extends BpmnFlowObjectParent {
}
