package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for Human Services.
 *         HumanServiceFilter is a filter which provides the functionality for
 *         Forms-based Human Service library/editor extensions
 */
public class HumanServiceFilter extends AbstractServiceFilter {

    public HumanServiceFilter() {
        // Matches only process elements whose process type equals the HUMAN service type, scale
        // included.
        super(TWProcess.ServiceType.HUMAN.getType());
    }
}
