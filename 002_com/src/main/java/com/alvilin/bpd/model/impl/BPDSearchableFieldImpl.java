package com.alvilin.bpd.model.impl;

public class BPDSearchableFieldImpl extends BPDSearchableFieldImplAG {
}
