package com.ibm.bpm.pal.commands;

/**
 * A command that completed with a warning; it keeps the output the command produced.
 */
public class WarningException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The result the command produced despite the warning; the constructor does not check it, so
     * it may be null.
     */
    private final Object output;

    public WarningException(String message, Object output) {
        super(message);
        this.output = output;
    }

    public Object getOutput() {
        return output;
    }
}
