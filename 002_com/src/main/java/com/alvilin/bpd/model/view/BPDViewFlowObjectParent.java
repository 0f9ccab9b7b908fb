package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDFlowObjectParent;

public interface BPDViewFlowObjectParent extends BPDFlowObjectParent {
}
