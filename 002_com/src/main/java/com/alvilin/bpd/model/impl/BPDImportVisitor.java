package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDVisitor;

public class BPDImportVisitor implements BPDVisitor {
}
