/*
 * Checks the validators for text, script identifiers, numbers and dates. Each is tested through
 * full validate, which adds errors to a list, and through performPartialValidation as used while
 * typing, which returns null when the input is acceptable so far. The errors helper reduces each
 * message id to its last dot segment and appends "!" to fatal errors, so one string shows both
 * which rule failed and whether the error is fatal.
 */
package com.alvilin.client.persistence.common.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.ValidationError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class PropertyValidatorTest {

    private static List<String> errors(TWPropertyValidator validator, Object value) {
        List<ValidationError> found = new ArrayList<ValidationError>();
        validator.validate(value, found);
        List<String> ids = new ArrayList<String>();
        for (ValidationError e : found)
            ids.add(e.getMessageId().substring(e.getMessageId().lastIndexOf('.') + 1) + (e.isFatalError() ? "!" : ""));
        return ids;
    }

    @Test
    public void textIsCheckedForPresenceLengthAndInvalidCharacters() {
        StringPropertyValidator v = new StringPropertyValidator();
        v.setPropertyName("label");
        v.setRequired(true);
        v.setLength(5);
        v.setInvalidChars("<>");
        assertEquals(List.of(), errors(v, "abc"));
        assertEquals(List.of("MESSAGE_ID_REQUIRED"), errors(v, null));
        // A value of only whitespace counts as missing for a required field.
        assertEquals(List.of("MESSAGE_ID_REQUIRED"), errors(v, "  "));
        // too long cannot be saved at all
        assertEquals(List.of("MESSAGE_ID_TOO_MANY_CHARACTERS!"), errors(v, "abcdef"));
        assertEquals(List.of("MESSAGE_ID_CONTAINS_INVALID_CHARACTERS"), errors(v, "a<b"));
        // A value that is not a String is reported as such.
        assertEquals(List.of("MESSAGE_ID_NOT_A_STRING"), errors(v, Integer.valueOf(5)));
        // typing is checked the same way
        assertNull(v.performPartialValidation("ab"));
        // A partial check that fails returns the error itself, carrying the same message id as
        // full validation.
        assertEquals(StringPropertyValidator.MESSAGE_ID_CONTAINS_INVALID_CHARACTERS, v.performPartialValidation("a>").getMessageId());
    }

    @Test
    public void trackingIdentifiersMustBeScriptIdentifiersAndNoReservedWord() {
        SimpleTrackingIdentifierPropertyValidator v = new SimpleTrackingIdentifierPropertyValidator();
        v.setPropertyName("name");
        assertEquals(List.of(), errors(v, "orderTotal"));
        // Underscore, dollar sign and digits are all accepted after the first character.
        assertEquals(List.of(), errors(v, "order_total$2"));
        // the identifier rule holds for saved values, not only while typing
        assertEquals(List.of("MESSAGE_ID_JS_IDENTIFIER"), errors(v, "order total"));
        assertEquals(List.of("MESSAGE_ID_JS_IDENTIFIER"), errors(v, "1st"));
        assertNotNull(v.performPartialValidation("1st"));
        // Script reserved words such as "var" and "class", and SQL-92 keywords such as "select",
        // are refused under separate ids.
        assertEquals(List.of("MESSAGE_ID_JS_RESERVED_WORD"), errors(v, "var"));
        assertEquals(List.of("MESSAGE_ID_JS_RESERVED_WORD"), errors(v, "class"));
        assertEquals(List.of("MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD"), errors(v, "select"));
        // This uses contains because an empty name may bring other errors along with this one.
        assertTrue(errors(v, "").contains("MESSAGE_ID_IDENTIFIER_IS_EMPTY"));
        // empty is fine while typing
        assertNull(v.performPartialValidation(""));

        // A maximum length of 5.
        JSIdentifierPropertyValidator limited = new JSIdentifierPropertyValidator(5);
        limited.setPropertyName("name");
        assertEquals(List.of("MESSAGE_ID_TOO_MANY_CHARACTERS!"), errors(limited, "abcdef"));
        // Both rules are reported: the fatal length error first, then the identifier error.
        assertEquals(List.of("MESSAGE_ID_TOO_MANY_CHARACTERS!", "MESSAGE_ID_JS_IDENTIFIER"), errors(limited, "ab cdef"));
    }

    @Test
    public void numbersAreCheckedForRangeAndFraction() {
        IntegerPropertyValidator integer = new IntegerPropertyValidator();
        integer.setPropertyName("count");
        assertEquals(List.of(), errors(integer, "-12"));
        // 2147483648 is one past Integer.MAX_VALUE, so it is outside the int range.
        assertEquals(List.of("MESSAGE_ID_NOT_AN_INTEGER"), errors(integer, "2147483648"));
        assertEquals(List.of("MESSAGE_ID_NOT_AN_INTEGER"), errors(integer, "1.5"));
        assertNull("a sign alone may still become a number", integer.performPartialValidation("-"));
        // A letter after the digits fails even while typing.
        assertNotNull(integer.performPartialValidation("12a"));

        BigDecimalPropertyValidator whole = new BigDecimalPropertyValidator();
        whole.setPropertyName("code");
        // "4.00" is accepted although it is written with decimals, because its value is whole.
        // "4.5" is refused below.
        assertEquals(List.of(), errors(whole, new BigDecimal("4.00")));
        assertEquals(List.of("MESSAGE_ID_NOT_AN_INTEGER"), errors(whole, new BigDecimal("4.5")));
        assertEquals(List.of("MESSAGE_ID_NOT_A_NUMBER"), errors(whole, "four"));

        NonIntegerBigDecimalPropertyValidator fraction = new NonIntegerBigDecimalPropertyValidator();
        fraction.setPropertyName("amount");
        assertEquals(List.of(), errors(fraction, "4.5"));
        // A trailing point may still become a number while typing, but a second point cannot.
        assertNull(fraction.performPartialValidation("4."));
        assertNotNull(fraction.performPartialValidation("4.5.1"));
    }

    @Test
    public void aDateMustBeWholeAndReal() {
        // The overridden locale is fixed to US, so the input is read as month/day/year whatever
        // the JVM default locale is.
        DatePropertyValidator v = new DatePropertyValidator() {
            @Override
            protected Locale getCurrentUserLocale() {
                return Locale.US;
            }
        };
        v.setPropertyName("dueDate");
        assertEquals(List.of(), errors(v, "1/5/24"));
        // There is no February 30, so the date is refused rather than rolled over into March.
        assertEquals(List.of("MESSAGE_ID_NOT_A_DATE"), errors(v, "2/30/24"));
        // Text left after the date makes it invalid, so the whole string must parse as a date.
        assertEquals(List.of("MESSAGE_ID_NOT_A_DATE"), errors(v, "1/5/24 soon"));
    }
}
