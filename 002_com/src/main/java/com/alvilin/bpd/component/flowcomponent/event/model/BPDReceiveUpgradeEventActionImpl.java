package com.alvilin.bpd.component.flowcomponent.event.model;

public class BPDReceiveUpgradeEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface {
}
