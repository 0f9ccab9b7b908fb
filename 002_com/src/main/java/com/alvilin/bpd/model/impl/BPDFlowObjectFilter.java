package com.alvilin.bpd.model.impl;

public interface BPDFlowObjectFilter {
}
