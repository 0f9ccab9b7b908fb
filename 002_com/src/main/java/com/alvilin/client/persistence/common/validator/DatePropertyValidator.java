package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Collection;
import java.util.Date;

/**
 * Validates date and time values: a Date (or Timestamp), a time in milliseconds, or text in the date
 * format of the user's locale or the JDBC timestamp format.
 */
public class DatePropertyValidator extends AbstractPropertyValidator {
    public static final String MESSAGE_ID_NOT_A_DATE = DatePropertyValidator.class.getName() + ".MESSAGE_ID_NOT_A_DATE";

    public DatePropertyValidator() {
    }

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // A Long is taken as milliseconds; other numbers are checked as text.
        if (value == null || value instanceof Date || value instanceof Long)
            return;
        if (!isDate(value.toString().trim()))
            addStandardError(validationErrors, MESSAGE_ID_NOT_A_DATE, message("\"{0}\" is not a date.", value));
    }

    /**
     * Dates are typed in many steps, so text is only checked once it is complete; nothing typed is
     * rejected early.
     */
    @Override
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        return true;
    }

    private boolean isDate(String text) {
        try {
            // The JDBC form needs a time part, e.g. 2000-01-31 12:00:00; a bare date falls through
            // to the locale forms.
            Timestamp.valueOf(text);
            return true;
        } catch (IllegalArgumentException e) {
            // not the JDBC form; try the user's own forms
        }
        // SHORT, MEDIUM and LONG are each tried first with a time, then as a date alone; the first
        // match wins and FULL is never tried.
        int[] styles = {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG};
        for (int style : styles) {
            try {
                parseWhole(DateFormat.getDateTimeInstance(style, style, getCurrentUserLocale()), text);
                return true;
            } catch (ParseException e) {
                // try the next form
            }
            try {
                parseWhole(DateFormat.getDateInstance(style, getCurrentUserLocale()), text);
                return true;
            } catch (ParseException e) {
                // try the next form
            }
        }
        return false;
    }

    private Date parseWhole(DateFormat format, String text) throws ParseException {
        // Not lenient, so out-of-range fields such as month 13 fail instead of rolling over.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // parse stops at the first unreadable character without failing, so the whole text must
        // have been read; otherwise trailing text would pass.
        if (date == null || position.getIndex() != text.length())
            throw new ParseException(text, position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex());
        return date;
    }
}
