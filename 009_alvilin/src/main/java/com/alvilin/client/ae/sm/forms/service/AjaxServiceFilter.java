package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.persistence.TWProcess;

/**
 *
 *         This is the library/editor extension filter for AJAX Services.
 *         AjaxServiceFilter is a filter which provides the functionality 
 *         for AJAX Service library/editor extensions
 */
public class AjaxServiceFilter extends AbstractServiceFilter {

    public AjaxServiceFilter() {
        // Matches only process elements whose process type equals the AJAX service type, scale
        // included.
        super(TWProcess.ServiceType.AJAX.getType());
    }
}
