package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

/**
 * The task implementation of an activity: a task sent to a user or run by the system.
 */
public interface BpmnTaskActivity extends BPDActivityImplementation {
}
