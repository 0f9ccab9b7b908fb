package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;

public class BPDEventEmbeddedBpdActivityImpl extends BPDEmbeddedBpdActivityImpl implements BPDEventEmbeddedBpdActivity {
}
