package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.util.Collection;

/**
 * All actual script validation is done by BPDScriptValidator.
 * This class collaborates with BPDScriptValidator via composition
 * vs. extending BPDScriptValidator.
 * 
 */
public class BPDScriptActivityValidator implements TWValidator 
{
    /**
     * A single BPDScriptValidator is kept per instance, and it holds per-call state, so one
     * instance should not validate concurrently.
     */
    private BPDScriptValidator scriptValidator = new BPDScriptValidator();
    
    /**
     * Passes the value and the shared error collection straight through; nothing is added here.
     */
    public void validate (Object value, Collection<ValidationError> validationErrors) 
    {
    	scriptValidator.validate(value, validationErrors);
    }
}
