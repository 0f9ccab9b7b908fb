package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDMilestone;

public interface BPDViewMilestone extends BPDViewObject, BPDMilestone {
}
