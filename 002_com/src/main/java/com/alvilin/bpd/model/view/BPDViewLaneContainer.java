package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDLaneContainer;

public interface BPDViewLaneContainer extends BPDLaneContainer {
}
