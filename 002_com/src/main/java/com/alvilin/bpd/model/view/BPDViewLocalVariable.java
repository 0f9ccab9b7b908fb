package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDLocalVariable;

public interface BPDViewLocalVariable extends BPDViewBeanProperties, BPDLocalVariable {
}
