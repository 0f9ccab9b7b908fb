package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewPort;

public class BPDPortImpl extends BPDPortImplAG implements BPDViewPort {
}
