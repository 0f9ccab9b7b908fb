package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDInfoPathFormEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
