package com.alvilin.bpd.model.runtime;

public interface BPDTrackedField extends BPDIdentifiable {
}
