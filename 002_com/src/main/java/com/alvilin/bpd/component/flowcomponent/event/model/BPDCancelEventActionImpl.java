package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDCancelEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
