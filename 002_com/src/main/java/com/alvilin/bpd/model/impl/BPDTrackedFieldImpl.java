package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDTrackedField;

public class BPDTrackedFieldImpl extends BPDTrackedFieldImplAG implements BPDTrackedField {
}
