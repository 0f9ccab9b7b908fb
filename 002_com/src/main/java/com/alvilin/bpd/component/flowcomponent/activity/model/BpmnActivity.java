package com.alvilin.bpd.component.flowcomponent.activity.model;

/**
 * An activity of a process.
 */
public interface BpmnActivity {
}
