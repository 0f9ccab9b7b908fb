package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;

public interface BPDBusinessProcessDiagram extends BPDObject, BpmnBusinessProcessDiagram {
}
