package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnGroup;

public interface BPDViewGroup extends BPDViewObject, BpmnGroup {
}
