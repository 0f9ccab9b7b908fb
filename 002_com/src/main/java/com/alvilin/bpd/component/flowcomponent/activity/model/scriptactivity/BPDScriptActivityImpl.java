package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;

public class BPDScriptActivityImpl extends BPDAbstractActivityImplementation implements BPDScriptActivity {
}
