package com.ibm.bpmsdk.model.exception;

/**
 * Reading or writing a BPMN interchange model failed.
 */
public class ToolsModelException extends Exception {
    private static final long serialVersionUID = 1L;

    public ToolsModelException(String message) {
        super(message);
    }

    public ToolsModelException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The exception itself when it already is one, else one wrapping it. */
    public static ToolsModelException asToolsModelException(Exception e) {
        // Returning the same instance keeps one exception from being wrapped in another.
        if (e instanceof ToolsModelException) {
            return (ToolsModelException) e;
        }
        // The message is taken from the cause, so it may be null.
        return new ToolsModelException(e.getMessage(), e);
    }
}
