package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.UniqueNameContext;

import java.util.Collection;

/**
 * Checks a name that must be given and must not be used by another object beside the validated one;
 * the model object, a {@link UniqueNameContext}, knows the names beside it.
 */
public class UniqueNamePropertyValidator extends StringPropertyValidator {
    public static final String MESSAGE_ID_NAME_IS_EMPTY = UniqueNamePropertyValidator.class.getName() + ".MESSAGE_ID_NAME_IS_EMPTY";
    public static final String MESSAGE_ID_NAME_NOT_UNIQUE = UniqueNamePropertyValidator.class.getName() + ".MESSAGE_ID_NAME_NOT_UNIQUE";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // A value that is not text was already reported by the superclass; stopping here keeps the
        // cast below from failing.
        if (value != null && !(value instanceof String))
            return;
        String name = (String) value;
        // Null, empty and blank names (e.g. "  ") all count as missing, and uniqueness is checked
        // only for a given name.
        if (name == null || name.trim().length() == 0) {
            addStandardError(validationErrors, MESSAGE_ID_NAME_IS_EMPTY, message("A name is required."));
            return;
        }
        // Uniqueness is checked only when the model object is a UniqueNameContext. It is also
        // passed as the object whose own name does not count as a clash.
        if (getModelObject() instanceof UniqueNameContext
                && !((UniqueNameContext) getModelObject()).isUnique(name, getModelObject(), getPropertyName()))
            addStandardError(validationErrors, MESSAGE_ID_NAME_NOT_UNIQUE, message("The name {0} is already used.", name));
    }
}
