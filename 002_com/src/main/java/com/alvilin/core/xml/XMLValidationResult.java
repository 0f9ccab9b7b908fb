package com.alvilin.core.xml;

import java.io.Serializable;

/**
 * The outcome of validating XML against a schema: the error messages, none when it is valid.
 */
public class XMLValidationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String[] errorMessages;

    public XMLValidationResult(String[] errorMessages) {
        // A null array means valid; getErrorMessages never returns null but returns the caller's
        // array itself.
        this.errorMessages = errorMessages == null ? new String[0] : errorMessages;
    }

    public boolean isValid() {
        return errorMessages.length == 0;
    }

    public String[] getErrorMessages() {
        return errorMessages;
    }
}
