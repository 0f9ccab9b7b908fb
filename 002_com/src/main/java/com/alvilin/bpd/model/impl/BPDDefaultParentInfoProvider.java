package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;

public class BPDDefaultParentInfoProvider implements BPDEmbeddedParentInfoProvider {
}
