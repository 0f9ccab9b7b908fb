package com.alvilin.bpd.model.runtime;

public interface BPDEpvReference extends BPDIdentifiable {
}
