package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;

public interface BPDEventEmbeddedBpdActivity extends BPDEmbeddedBpdActivity {
}
