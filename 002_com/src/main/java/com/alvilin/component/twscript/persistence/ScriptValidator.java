/*
 * Validates a Script's JavaScript source through the single-script base validator. validate stores
 * the Script in an instance field before delegating, and the getName and getScript overrides read
 * that field. The global scope is declared as just "tw", and path checks return no message.
 */
package com.alvilin.component.twscript.persistence;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;
import com.alvilin.client.persistence.common.validator.javascript.SingleJavascriptValidator;

import java.util.Collection;

/**
 * Validates a Script component.
 * 
 */
public class ScriptValidator extends SingleJavascriptValidator {
    private Script script = null;

    @Override
    public void validate(final Object value, final Collection<ValidationError> validationErrors) {
        // Must be set before super.validate so that getName and getScript see this script. The
        // cast throws ClassCastException for any value that is not a Script.
        script = (Script) value;
        this.setModelObject(script);
        super.validate(script, validationErrors);
    }

    @Override
    protected String getName() {
        return script.getParent().getName();
    }

    @Override
    protected String getScript() {
        return script.getScript();
    }

    @Override
    public String[] getGlobalVariables() {
        return new String[] { "tw" };
    }

    @Override
    public MessageObject validatePath(Scope scope, Path path) {
        return null;
    }

}
