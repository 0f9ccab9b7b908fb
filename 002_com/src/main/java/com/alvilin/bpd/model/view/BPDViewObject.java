package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDObject;

public interface BPDViewObject extends BPDViewBeanProperties, BPDObject {
}
