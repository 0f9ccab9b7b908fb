package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;

public abstract class BPDAbstractActivityImplementation extends BPDBeanPropertiesImpl implements BPDActivityImplementation {
}
