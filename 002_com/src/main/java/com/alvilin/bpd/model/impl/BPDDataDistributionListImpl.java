package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDDataDistributionList;

public class BPDDataDistributionListImpl extends BPDBeanPropertiesImpl implements BPDDataDistributionList {
}
