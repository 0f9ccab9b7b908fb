package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

public interface BPDSubBpdActivity extends BPDActivityImplementation {
}
