package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDLinkEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
