package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public class BPDTrackedVariableUseImpl extends BPDBeanPropertiesWithIdImpl {
}
