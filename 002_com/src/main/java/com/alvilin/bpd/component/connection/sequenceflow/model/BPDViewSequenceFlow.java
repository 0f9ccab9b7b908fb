package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.model.view.BPDViewBeanProperties;

/**
 * The sequence flow as the editor sees it.
 */
public interface BPDViewSequenceFlow extends BPDSequenceFlow, BPDViewBeanProperties {
}
