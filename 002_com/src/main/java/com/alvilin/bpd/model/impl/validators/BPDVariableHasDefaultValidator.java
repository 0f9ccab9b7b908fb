/*
 * Runs the inherited boolean check, then, only when the flag is true, reads the "defaultValue"
 * property of the model object being validated.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;

import java.util.Collection;

/**
 * Checks a process variable's "has default" flag: a variable marked as having a default must
 * give a default value.
 */
public class BPDVariableHasDefaultValidator extends BooleanPropertyValidator {
    public static final String MESSAGE_ID_DEFAULT_MISSING = BPDVariableHasDefaultValidator.class.getName() + ".MESSAGE_ID_DEFAULT_MISSING";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        if (Boolean.TRUE.equals(value)) {
            TWModelObject variable = getModelObject();
            // A missing model object counts as having no default. So does a default whose text is
            // blank, such as "  ". A false or null flag passes.
            Object defaultValue = variable == null ? null : variable.getPropertyValue("defaultValue");
            if (defaultValue == null || defaultValue.toString().trim().length() == 0) {
                addStandardError(validationErrors, MESSAGE_ID_DEFAULT_MISSING,
                    message("The variable is marked as having a default, but no default value is given"));
            }
        }
    }
}
