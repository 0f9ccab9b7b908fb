package com.alvilin.bpd.model.runtime;

public interface BPDDataDistribution {
}
