package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.util.Collection;

/**
 * All actual script validation is done by BPDParameterScriptValidator.
 * This class collaborates with BPDParameterScriptValidator via composition
 * vs. extending BPDParameterScriptValidator.
 * 
 */
public class BPDParameterValidator implements TWValidator 
{
    /**
     * One delegate per validator instance; every validate call goes to it, so errors come only
     * from BPDParameterScriptValidator.
     */
    private BPDParameterScriptValidator scriptValidator = new BPDParameterScriptValidator();
    
    public void validate (Object value, Collection<ValidationError> validationErrors) 
    {
        scriptValidator.validate(value, validationErrors);
    }
}
