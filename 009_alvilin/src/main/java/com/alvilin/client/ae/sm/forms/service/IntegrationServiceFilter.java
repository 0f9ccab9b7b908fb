package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for Integration Services.
 *         IntegrationServiceFilter is a filter which provides the functionality
 *         for Forms-based Integration Service library/editor extensions
 */
public class IntegrationServiceFilter extends AbstractServiceFilter {
    public IntegrationServiceFilter() {
        // Matches only process elements whose process type equals the INTEGRATION service type,
        // with the same scale.
        super(TWProcess.ServiceType.INTEGRATION.getType());
    }
}
