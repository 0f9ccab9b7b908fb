package com.alvilin.core.util;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A message of a message store: its number, key, text (a MessageFormat pattern) and description.
 * Each system gives its messages an identifier that prefixes their numbers.
 */
public abstract class TWMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String number;
    private final String key;
    private final String text;
    private final String description;

    /**
     * A message known only by its key, for keys the store has no entry for: its text is the key.
     */
    protected TWMessage(String key) {
        // Number and description are null, so getMessageWithNumber shows the key without a prefix.
        this(null, key, key, null);
    }

    protected TWMessage(String number, String key, String text, String description) {
        this.number = number;
        this.key = key;
        this.text = text;
        this.description = description;
    }

    /**
     * The identifier of the system the message belongs to.
     */
    public abstract String getSystemIdentifier();

    public String getNumber() {
        return number;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The text with the arguments filled in.
     */
    public String getMessage(String[] args) {
        // A store entry without a text element falls back to its key.
        if (text == null) {
            return key;
        }
        // Null args count as no arguments, and MessageFormat leaves an unmatched {0} as written.
        // Extra arguments are ignored: {"java.io.IOException", "disk full", "trace"} against "...
        // {0}: {1}" drops "trace".
        return MessageFormat.format(text, (Object[]) (args == null ? new String[0] : args));
    }

    /**
     * The text with the arguments filled in, prefixed by the system identifier and number
     * ("PFS0002: ..."); a message without number shows the text alone.
     */
    public String getMessageWithNumber(String[] args) {
        String message = getMessage(args);
        // With system identifier "PFS" and number "0002", this gives "PFS0002: " followed by the
        // message.
        return number == null ? message : getSystemIdentifier() + number + ": " + message;
    }
}
