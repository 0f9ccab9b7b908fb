package com.alvilin.bpd.model.runtime;

import com.alvilin.client.persistence.tracking.TrackedField;

/**
 * A value of a process that is tracked for reporting: a name, a type and the expression that gives
 * the value.
 */
public interface BPDTrackedField extends BPDIdentifiable {

    /**
     * The type codes are those of the library's TrackedField.
     */
    Integer STRING_TYPE = TrackedField.STRING_TYPE;

    Integer NUMBER_TYPE = TrackedField.NUMBER_TYPE;

    Integer DATETIME_TYPE = TrackedField.DATETIME_TYPE;

    String getName();

    Integer getType();

    BPDExpression getExpression();

    BPDExpression getValueExpression();
}
