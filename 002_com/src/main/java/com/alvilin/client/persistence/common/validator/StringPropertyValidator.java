/*
 * Checks text against an optional maximum length and an optional set of forbidden characters.
 * Finished values go through validate, which sends String values through the same check used while
 * typing, so both paths report the same errors.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Validates text values: at most <code>length</code> characters (the size of the column that holds
 * them; -1 for no limit, a fatal error since the value cannot be saved) and none of the invalid
 * characters.
 */
public class StringPropertyValidator extends AbstractPropertyValidator {
    public static final String MESSAGE_ID_TOO_MANY_CHARACTERS = StringPropertyValidator.class.getName() + ".MESSAGE_ID_TOO_MANY_CHARACTERS";
    public static final String MESSAGE_ID_CONTAINS_INVALID_CHARACTERS = StringPropertyValidator.class.getName() + ".MESSAGE_ID_CONTAINS_INVALID_CHARACTERS";
    public static final String MESSAGE_ID_NOT_A_STRING = StringPropertyValidator.class.getName() + ".MESSAGE_ID_NOT_A_STRING";

    /**
     * -1 means no limit; any negative length turns the length check off.
     */
    private int length = -1;
    /**
     * Every character in this string is forbidden; null forbids none.
     */
    private String invalidChars;

    public StringPropertyValidator() {
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getInvalidChars() {
        return invalidChars;
    }

    public void setInvalidChars(String invalidChars) {
        this.invalidChars = invalidChars;
    }

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // Null has nothing more to check beyond the base class's required rule.
        if (value == null)
            return;
        if (!(value instanceof String)) {
            addStandardError(validationErrors, MESSAGE_ID_NOT_A_STRING, message("The value of {0} is not text.", getPropertyName()));
            return;
        }
        // through the partial check, so that subclasses' text rules (e.g. identifiers) apply to finished values too
        do_isPartiallyValid((String) value, validationErrors);
    }

    @Override
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        if (value == null)
            return true;
        return checkText(value, validationErrors);
    }

    private boolean checkText(String value, Collection<ValidationError> validationErrors) {
        boolean valid = true;
        // Too long is a fatal error. With length 5, "abcdef" fails; the count is String.length, in
        // UTF-16 units.
        if (getLength() >= 0 && value.length() > getLength()) {
            addFatalError(validationErrors, MESSAGE_ID_TOO_MANY_CHARACTERS,
                    message("{0} can have at most {1} characters.", getPropertyName(), Integer.valueOf(getLength())));
            valid = false;
        }
        // Only the first forbidden character found is reported: with invalid chars "/:", the text
        // "a:b/c" reports ':' once. A value that is also too long gets both errors.
        if (invalidChars != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (invalidChars.indexOf(c) >= 0) {
                    addStandardError(validationErrors, MESSAGE_ID_CONTAINS_INVALID_CHARACTERS,
                            message("{0} cannot contain the character ''{1}''.", getPropertyName(), String.valueOf(c)));
                    valid = false;
                    break;
                }
            }
        }
        // The partial check in the base class shows only the first error, so a fatal length error
        // comes before a character error.
        return valid;
    }
}
