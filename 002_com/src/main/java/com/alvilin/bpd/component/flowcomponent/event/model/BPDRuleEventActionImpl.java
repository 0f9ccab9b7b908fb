package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDRuleEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
