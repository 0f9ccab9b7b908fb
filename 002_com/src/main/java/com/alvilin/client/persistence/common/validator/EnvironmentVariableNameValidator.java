/*
 * Checks an environment variable name after the length and character rules of the text validator.
 * The name must be non-empty, each dot-separated part must pass the identifier character check,
 * and, when the variable belongs to a set, no sibling may share the name.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.StringUtils;
import com.alvilin.server.core.ValidationMessages;

import java.util.Collection;

/**
 * Checks the name (key) of an environment variable: a path of identifiers separated by dots, as
 * scripts read it, that no other variable of the same set has.
 */
public class EnvironmentVariableNameValidator extends StringPropertyValidator {
    public static final String MESSAGE_ID_NAME_IS_EMPTY = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ID_NAME_IS_EMPTY";
    public static final String MESSAGE_ID_NOT_AN_IDENTIFIER_PATH = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ID_NOT_AN_IDENTIFIER_PATH";
    public static final String MESSAGE_ID_NAME_NOT_UNIQUE = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ID_NAME_NOT_UNIQUE";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        String name = (String) value;
        // Stops after the empty error. A required empty name also carries the base class's
        // required error.
        if (name == null || name.length() == 0) {
            addStandardError(validationErrors, MESSAGE_ID_NAME_IS_EMPTY,
                    ValidationMessages.getMessage("client.persistence.common.validator.JsIsEmpty", getCurrentUserLocale(), new Object[0]));
            return;
        }
        // split drops trailing empty segments, so a trailing dot is checked on its own
        boolean identifiers = !name.endsWith(".");
        // With limit -1, empty parts are kept, so "a..b" is checked as "a", "" and "b". Any
        // failing part makes the whole name fail.
        for (String identifier : name.split("\\.", -1))
            identifiers &= StringUtils.containsOnlyValidJavaIdentifierCharacters(identifier);
        if (!identifiers)
            addStandardError(validationErrors, MESSAGE_ID_NOT_AN_IDENTIFIER_PATH,
                    ValidationMessages.getMessage("client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]));
        // Without a parent set there are no siblings to compare with.
        if (getModelObject() instanceof EnvironmentVariable && ((EnvironmentVariable) getModelObject()).getParent() != null) {
            EnvironmentVariable variable = (EnvironmentVariable) getModelObject();
            for (EnvironmentVariable other : variable.getParent().getEnvironmentVariables()) {
                // The variable itself is skipped by identity. Names compare case-sensitively, and
                // the first match ends the search, so the error is added once.
                if (other != variable && name.equals(other.getName())) {
                    addStandardError(validationErrors, MESSAGE_ID_NAME_NOT_UNIQUE,
                            message("Another environment variable is named {0}.", name));
                    break;
                }
            }
        }
    }
}
