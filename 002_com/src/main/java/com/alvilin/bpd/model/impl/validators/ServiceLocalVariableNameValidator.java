/*
 * Runs the inherited string check, then name checks that report under the identifier validator's
 * message ids with localized texts. Last comes a uniqueness check through the parameter model
 * object. Only a null or empty name stops the chain; the other checks each add their own error, so
 * one name can collect several.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.core.StringUtils;
import com.alvilin.server.core.ValidationMessages;

import java.util.Collection;

/**
 * Checks the name of a service variable: not empty, made of identifier characters, not a Java or
 * product reserved word (nor, when asked, a JavaScript-only reserved word), and unique among the
 * service's variables.
 */
public class ServiceLocalVariableNameValidator extends StringPropertyValidator {
    public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = ServiceLocalVariableNameValidator.class.getName()
        + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

    /** whether words reserved only in JavaScript are refused too */
    protected boolean checkJSOnlyReserved;

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        String name = (String) value;
        // There is no trim here, so a name of spaces is not caught and goes on to the later
        // checks.
        if (name == null || name.length() == 0) {
            addStandardError(validationErrors, JSIdentifierPropertyValidator.MESSAGE_ID_IDENTIFIER_IS_EMPTY,
                ValidationMessages.getMessage("client.persistence.common.validator.JsIsEmpty", getCurrentUserLocale(), new Object[0]));
            return;
        }
        // There is no return after this error, so a name with bad characters can also fail the
        // reserved-word and uniqueness checks.
        if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(name)) {
            addStandardError(validationErrors, JSIdentifierPropertyValidator.MESSAGE_ID_JS_IDENTIFIER,
                ValidationMessages.getMessage("client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]));
        }
        // Java and product reserved words are always refused. Words reserved only in JavaScript
        // are refused only when checkJSOnlyReserved is set, and that field is false unless
        // something sets it.
        if (StringUtils.isJavaReservedWord(name) || StringUtils.isAlranoReservedWord(name)
            || (checkJSOnlyReserved && StringUtils.isJavaScriptReservedWord(name))) {
            addStandardError(validationErrors, JSIdentifierPropertyValidator.MESSAGE_ID_JS_RESERVED_WORD,
                ValidationMessages.getMessage("client.persistence.common.validator.JsReserved", getCurrentUserLocale(), new Object[0]));
        }
        // Uniqueness is left to the model object itself, given the name, the object and the
        // validated property name. Model objects of any other type get no uniqueness check.
        if (getModelObject() instanceof TWProcessParameter
            && !((TWProcessParameter) getModelObject()).isUnique(name, getModelObject(), getPropertyName())) {
            addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,
                message("The variable name {0} is already used in this service", name));
        }
    }
}
