package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

public interface BPDExternalTaskActivity extends BpmnTaskActivity {
}
