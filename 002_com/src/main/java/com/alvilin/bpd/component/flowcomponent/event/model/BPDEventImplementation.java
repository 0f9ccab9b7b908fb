package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;

public abstract class BPDEventImplementation extends BPDBeanPropertiesImpl {
}
