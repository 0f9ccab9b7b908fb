package com.alvilin.component.twscript.persistence;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.util.Collection;

/**
 * Validates a Script component.
 * <p>
 * Implemented as a script activity validator.
 * 
 */
public class ScriptActivityValidator implements TWValidator {

    /**
     * The wrapped validator keeps the current script in a field between calls, so this instance
     * should not validate from two threads at once.
     */
    private ScriptValidator scriptValidator = new ScriptValidator();

    public void validate(final Object value, final Collection<ValidationError> validationErrors) {

        // check if it's the right type, and only then validate it
        if (Script.DEFAULT_SCRIPT_TYPE_ID.equals(((Script) value).getScriptTypeId())) {
            // Scripts of any other type id pass silently and add no errors to the collection.
            scriptValidator.validate(value, validationErrors);
        }
    }
}
