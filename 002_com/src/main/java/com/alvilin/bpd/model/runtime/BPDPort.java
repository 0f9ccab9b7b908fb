package com.alvilin.bpd.model.runtime;

public interface BPDPort extends BPDObject {
}
