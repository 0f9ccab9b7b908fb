package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Adds to the tracking identifier rules the words that a tracking group cannot be named (its name
 * becomes the name of a view of the performance data).
 */
public class SimpleTrackingGroupPropertyValidator extends SimpleTrackingIdentifierPropertyValidator {
    public static final String MESSAGE_ID_IDENTIFIER_IS_TRACKING_GROUP_RESERVED_WORD = SimpleTrackingGroupPropertyValidator.class.getName()
            + ".MESSAGE_ID_IDENTIFIER_IS_TRACKING_GROUP_RESERVED_WORD";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // The identifier rules run first, so a reserved word is reported in addition to any
        // identifier errors. The cast expects the value to be text.
        super.validate(value, validationErrors);
        if (TrackingIdentifierHelper.isIdentifierTrackingGroupReservedWord((String) value))
            addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_TRACKING_GROUP_RESERVED_WORD,
                    message("{0} is a reserved word and cannot be the name of a tracking group.", value));
    }
}
