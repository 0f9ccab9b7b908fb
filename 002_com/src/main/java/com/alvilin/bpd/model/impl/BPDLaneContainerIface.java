package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewLaneContainer;

public interface BPDLaneContainerIface extends BPDViewLaneContainer {
}
