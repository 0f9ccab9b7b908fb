package com.alvilin.bpd.model.impl;

public class BPDTrackedFieldHelper {
}
