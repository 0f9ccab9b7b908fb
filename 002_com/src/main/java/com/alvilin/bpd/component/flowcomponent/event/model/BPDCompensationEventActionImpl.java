package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDCompensationEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
