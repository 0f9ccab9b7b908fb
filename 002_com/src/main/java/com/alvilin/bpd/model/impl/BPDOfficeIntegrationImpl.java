package com.alvilin.bpd.model.impl;

public class BPDOfficeIntegrationImpl extends BPDBeanPropertiesImpl {
}
