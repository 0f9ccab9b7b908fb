package com.alvilin.bpd.component.flowcomponent.event.model;

public abstract class BPDTimerEventActionImplAG extends BPDEventImplementation {
}
