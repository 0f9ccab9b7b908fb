package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.core.StringUtils;

import java.util.Collection;

/**
 * Checks the name of a tracked or searchable field: it becomes a column name in the tracking
 * data, so it must not be empty and must be made of identifier characters.
 */
public class TrackedFieldPropertyValidator extends StringPropertyValidator {
    public static final String MESSAGE_ID_FIELD_NAME_EMPTY = TrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_FIELD_NAME_EMPTY";
    public static final String MESSAGE_ID_FIELD_NAME_INVALID = TrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_FIELD_NAME_INVALID";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        String name = (String) value;
        // Unlike the element name check, there is no trimming: "  " is not reported as empty here
        // and falls to the character check.
        if (name == null || name.length() == 0) {
            addStandardError(validationErrors, MESSAGE_ID_FIELD_NAME_EMPTY, message("The field name must not be empty"));
        } else if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(name)) {
            addStandardError(validationErrors, MESSAGE_ID_FIELD_NAME_INVALID,
                message("The field name {0} may contain only letters, digits and underscores", name));
        }
    }
}
