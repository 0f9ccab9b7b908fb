package com.alvilin.bpd.model.runtime;

public enum BPDType {
}
