package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * A parameter has a value outside its range. Arguments: the value, the parameter name.
 */
public class InvalidParameterValueException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidParameterValueException(Object[] args) {
        // Here the value is {0} and the parameter name is {1}.
        super(MessageFormat.format("The value ''{0}'' is not valid for the parameter ''{1}''.", args));
    }
}
