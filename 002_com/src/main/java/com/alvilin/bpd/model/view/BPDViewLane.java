package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDLane;

public interface BPDViewLane extends BPDViewObject, BPDViewDimension, BPDViewFlowObjectParent, BPDViewLaneContainer, BPDLane {
}
