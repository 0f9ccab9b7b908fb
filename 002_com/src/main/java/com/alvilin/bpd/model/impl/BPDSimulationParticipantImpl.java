package com.alvilin.bpd.model.impl;

public class BPDSimulationParticipantImpl extends BPDBeanPropertiesWithIdImpl {
}
