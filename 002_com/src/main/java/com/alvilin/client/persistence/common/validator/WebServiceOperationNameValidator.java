package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.UniqueNameContext;

import java.util.Collection;

/**
 * Checks the name of an operation of a web service: an identifier (the operation becomes a method of
 * the generated service) that no other operation of the web service has.
 */
public class WebServiceOperationNameValidator extends JSIdentifierPropertyValidator {
    public static final String MESSAGE_ID_OPERATION_NOT_UNIQUE = WebServiceOperationNameValidator.class.getName() + ".MESSAGE_ID_OPERATION_NOT_UNIQUE";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        String name = (String) value;
        // The uniqueness check runs only for a non-empty name and a model object that is a
        // UniqueNameContext. The model object is passed so its own name is not counted.
        if (name != null && name.length() > 0 && getModelObject() instanceof UniqueNameContext
                && !((UniqueNameContext) getModelObject()).isUnique(name, getModelObject(), getPropertyName()))
            addStandardError(validationErrors, MESSAGE_ID_OPERATION_NOT_UNIQUE,
                    message("Another operation of the web service is named {0}.", name));
    }
}
