package com.alvilin.core;

/**
 * A runtime exception whose message is decorated with the external reference of the flow object
 * it concerns, so that a client receiving only the message text can still point at that object.
 * The decoration is a prefix of the form {@code [flowObject=<ref>] }; newDecoder takes it apart.
 */
public class AlraNoDecoratingException extends AlraNoRuntimeException {

    private static final long serialVersionUID = 1L;

    private static final String PREFIX = "[flowObject=";
    private static final String SUFFIX = "] ";

    public AlraNoDecoratingException(String message, String flowObjectId) {
        // With a null id the message stays bare, and the decoder then reports no flow object. For
        // example, "x" with "42" gives "[flowObject=42] x".
        super(flowObjectId == null ? message : PREFIX + flowObjectId + SUFFIX + message);
    }

    /**
     * Splits a possibly decorated message. The decoration may follow other text (for example a
     * wrapping exception's prefix); the text before it is dropped.
     */
    public static MessageDecoder newDecoder(String message) {
        return new MessageDecoder(message);
    }

    public static class MessageDecoder {
        private final String flowObjectId;
        private final String message;

        MessageDecoder(String decorated) {
            String id = null;
            String text = decorated;
            if (decorated != null) {
                int start = decorated.indexOf(PREFIX);
                if (start >= 0) {
                    // The suffix is searched only after the prefix, so an earlier "] " in the text
                    // is not taken.
                    int end = decorated.indexOf(SUFFIX, start + PREFIX.length());
                    // Without a closing "] " the whole message is kept and no id is returned.
                    if (end > start) {
                        // For example, "Error: [flowObject=42] bad" gives id "42" and message
                        // "bad"; the text "Error: " is dropped.
                        id = decorated.substring(start + PREFIX.length(), end);
                        text = decorated.substring(end + SUFFIX.length());
                    }
                }
            }
            this.flowObjectId = id;
            this.message = text;
        }

        /** The external reference of the flow object, or null when the message is not decorated. */
        public String getFlowObjectId() {
            return flowObjectId;
        }

        /** The message without its decoration. */
        public String getMessage() {
            return message;
        }
    }
}
