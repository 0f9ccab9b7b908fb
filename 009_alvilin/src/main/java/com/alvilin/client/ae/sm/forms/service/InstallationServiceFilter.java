package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for Installation
 *         Services. InstallationServiceFilter is a filter which provides the
 *         functionality for Installation Service library/editor extensions
 */
public class InstallationServiceFilter extends AbstractServiceFilter {
    public InstallationServiceFilter() {
        // Matches only process elements whose process type equals the INSTALLATION service type,
        // with the same scale.
        super(TWProcess.ServiceType.INSTALLATION.getType());
    }
}
