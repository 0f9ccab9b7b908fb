package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewEpvReference;

public class BPDEpvReferenceImpl extends BPDBeanPropertiesWithIdImpl implements BPDViewEpvReference {
}
