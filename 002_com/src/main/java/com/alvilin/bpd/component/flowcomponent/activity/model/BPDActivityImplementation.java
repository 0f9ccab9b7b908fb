package com.alvilin.bpd.component.flowcomponent.activity.model;

public interface BPDActivityImplementation {
}
