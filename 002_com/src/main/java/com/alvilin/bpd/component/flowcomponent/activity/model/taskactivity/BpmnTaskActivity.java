package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

public interface BpmnTaskActivity extends BPDActivityImplementation {
}
