package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for Background Services.
 *         BackgroundServiceFilter is a filter which provides the functionality
 *         for Forms-based Background Service library/editor extensions
 */
public class BackgroundServiceFilter extends AbstractServiceFilter {
    public BackgroundServiceFilter() {
        // Matches only process elements whose process type equals the BACKGROUND service type,
        // with the same scale.
        super(TWProcess.ServiceType.BACKGROUND.getType());
    }
}
