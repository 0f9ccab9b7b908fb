package com.alvilin.bpd.model.impl;

public class BPDSimulationBpdRefImpl extends BPDBeanPropertiesWithIdImpl {
}
