package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

public interface BPDInfoPathFormTaskActivity extends BpmnTaskActivity {
}
