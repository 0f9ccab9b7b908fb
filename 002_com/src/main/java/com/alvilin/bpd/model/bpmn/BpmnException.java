package com.alvilin.bpd.model.bpmn;

/**
 * Raised by the process model when an operation breaks one of its rules. The message key names the
 * broken rule (for example "SOURCE_NULL"); an optional detail tells which object or value was at fault.
 * It is unchecked: callers catch it where they can report it and let it pass elsewhere.
 */
public class BpmnException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String messageKey;
    private final String detail;

    /**
     * With no detail, the message is the key alone.
     */
    public BpmnException(String messageKey) {
        this(messageKey, (String) null);
    }

    public BpmnException(String messageKey, String detail) {
        // With a detail, the message reads key, colon, detail, for example
        // "DIAGRAM_CONTAINS_EXTENSION: x1".
        super(detail == null ? messageKey : messageKey + ": " + detail);
        this.messageKey = messageKey;
        this.detail = detail;
    }

    public BpmnException(String messageKey, Throwable cause) {
        // Here the detail stays null and the message is the key.
        super(messageKey, cause);
        this.messageKey = messageKey;
        this.detail = null;
    }

    public BpmnException(Throwable cause) {
        super(cause);
        // With only a cause, the cause's class name serves as the key and its message as the
        // detail. Both are null when the cause is null.
        this.messageKey = cause == null ? null : cause.getClass().getName();
        this.detail = cause == null ? null : cause.getMessage();
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getDetail() {
        return detail;
    }
}
