/*
 * Meets the TWValidator interface for local variables by passing each value and error collection
 * to one BPDLocalVariableScriptValidator that this instance creates and reuses across calls.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.util.Collection;

public class BPDLocalVariableValidator implements TWValidator {

    private BPDLocalVariableScriptValidator scriptValidator = new BPDLocalVariableScriptValidator();

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        scriptValidator.validate(value, validationErrors);        
    }

}
