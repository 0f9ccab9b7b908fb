package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for Rule Services.
 *         RuleServiceFilter is a filter which provides the functionality for
 *         Forms-based Rule Service library/editor extensions
 */
public class RuleServiceFilter extends AbstractServiceFilter {
    public RuleServiceFilter() {
        // Matches only process elements whose process type equals the RULE service type, scale
        // included.
        super(TWProcess.ServiceType.RULE.getType());
    }
}
