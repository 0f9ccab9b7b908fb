package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDEpvReference;

public interface BPDViewEpvReference extends BPDViewBeanProperties, BPDEpvReference {
}
