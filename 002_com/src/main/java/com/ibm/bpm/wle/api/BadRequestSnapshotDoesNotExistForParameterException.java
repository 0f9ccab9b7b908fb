package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Bad request: the snapshot given for a parameter does not exist. Arguments: the snapshot acronym, the parameter name.
 */
public class BadRequestSnapshotDoesNotExistForParameterException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadRequestSnapshotDoesNotExistForParameterException(Object[] args) {
        // {0} is the snapshot and {1} the parameter; swapping the array swaps them in the text.
        super(MessageFormat.format("The snapshot ''{0}'' given for the parameter ''{1}'' does not exist.", args));
    }
}
