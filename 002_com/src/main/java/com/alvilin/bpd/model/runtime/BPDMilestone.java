package com.alvilin.bpd.model.runtime;

public interface BPDMilestone extends BPDObject {
}
