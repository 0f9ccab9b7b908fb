package com.alvilin.client.persistence.common.validator.javascript;

/**
 * A problem found in a script: the line it is on, the key of its message and its severity.
 */
public class MessageObject {
    private final int line;
    /**
     * This holds a message key, not display text.
     */
    private final String message;
    private final JavascriptValidator.ValidatorContants severity;

    public MessageObject(int line, String message, JavascriptValidator.ValidatorContants severity) {
        this.line = line;
        this.message = message;
        this.severity = severity;
    }

    public int getLine() {
        return line;
    }

    /** @return the key of the message */
    public String getMessage() {
        return message;
    }

    public JavascriptValidator.ValidatorContants getSeverity() {
        return severity;
    }

    @Override
    public String toString() {
        // Prints the key, not the text of the message.
        return severity + " at line " + line + ": " + message;
    }
}
