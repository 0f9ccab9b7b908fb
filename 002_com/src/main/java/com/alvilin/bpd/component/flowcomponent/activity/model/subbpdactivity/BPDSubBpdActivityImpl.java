package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;

public class BPDSubBpdActivityImpl extends BPDAbstractActivityImplementation implements BPDViewSubBpdActivity {
}
