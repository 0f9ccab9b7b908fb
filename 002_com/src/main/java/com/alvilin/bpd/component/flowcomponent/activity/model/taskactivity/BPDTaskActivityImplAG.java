package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;

public abstract class BPDTaskActivityImplAG extends BPDAbstractActivityImplementation {
}
