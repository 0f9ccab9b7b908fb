package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;

public class BPDAssignmentImpl extends BPDBeanPropertiesWithIdImpl implements BpmnAssignment {
}
