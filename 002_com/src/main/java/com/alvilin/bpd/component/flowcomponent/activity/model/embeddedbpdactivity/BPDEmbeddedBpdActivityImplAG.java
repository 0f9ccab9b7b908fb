package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;

public abstract class BPDEmbeddedBpdActivityImplAG extends BPDAbstractActivityImplementation {
}
