package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDFlow;

public interface BPDViewFlow extends BPDViewObject, BPDFlow {
}
