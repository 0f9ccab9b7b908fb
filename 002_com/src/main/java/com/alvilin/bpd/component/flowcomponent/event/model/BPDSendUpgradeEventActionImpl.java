package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDSendUpgradeEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
