package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for Regular Services.
 *         RegularServiceFilter is a filter which provides the functionality for
 *         Forms-based Regular Service library/editor extensions
 */
public class RegularServiceFilter extends AbstractServiceFilter {
    public RegularServiceFilter() {
        // Matches only process elements whose process type equals the REGULAR service type, scale
        // included.
        super(TWProcess.ServiceType.REGULAR.getType());
    }
}
