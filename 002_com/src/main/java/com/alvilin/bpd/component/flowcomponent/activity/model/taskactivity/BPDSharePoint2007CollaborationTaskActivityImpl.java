package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;

public class BPDSharePoint2007CollaborationTaskActivityImpl extends BPDAbstractActivityImplementation {
}
