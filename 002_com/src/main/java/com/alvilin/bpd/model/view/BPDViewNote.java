package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDNote;

public interface BPDViewNote extends BPDViewObject, BPDViewPosition, BPDViewDimension, BPDNote {
}
