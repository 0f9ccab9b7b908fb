package com.alvilin.jmx;

/**
 * A JMX environment could not be set up.
 */
public class JMXEnvironmentException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * A checked exception, so callers that set up an environment must handle or declare it.
     */
    public JMXEnvironmentException(String message) {
        super(message);
    }

    public JMXEnvironmentException(String message, Throwable cause) {
        super(message, cause);
    }
}
