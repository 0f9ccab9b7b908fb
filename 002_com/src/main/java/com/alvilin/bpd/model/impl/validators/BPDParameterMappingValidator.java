/*
 * Meets the TWValidator interface for parameter mappings by passing each value and error
 * collection to one BPDParameterMappingScriptValidator that this instance creates and reuses.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.util.Collection;

public class BPDParameterMappingValidator implements TWValidator {

    private BPDParameterMappingScriptValidator scriptValidator = new BPDParameterMappingScriptValidator();

    @Override
	public void validate(Object value, Collection<ValidationError> validationErrors) { 
        scriptValidator.validate(value, validationErrors);
    }

}
