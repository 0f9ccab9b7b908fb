package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDPort;

public interface BPDViewPort extends BPDViewObject, BPDPort {
}
