package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

public interface BPDEmbeddedBpdActivity extends BPDActivityImplementation {
}
