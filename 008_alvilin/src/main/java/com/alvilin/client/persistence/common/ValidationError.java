/*
 * Builds validation errors, either standalone or added straight into a caller's collection through
 * the static helpers, and reports their severity. Equality covers the severity, the identity of
 * the model object and the texts. The model object is transient, so it is not kept when an error
 * is serialized.
 */
package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.Collection;

/**
 * A problem found when validating a model object: its severity (warning, standard error or fatal
 * error), the object and property it concerns, a message id that names the kind of problem and the
 * message shown to the user. Fatal errors prevent saving.
 */
public class ValidationError implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The severity codes start at 2, and isWarning, isStandardError and isFatalError each test for
     * one exact value, so any other int given to the constructor matches none of them.
     */
    public static final int WARNING = 2;
    public static final int STANDARD_ERROR = 3;
    public static final int FATAL_ERROR = 4;

    private final int errorType;
    /**
     * Transient, so after deserialization this is null and equals then compares two nulls.
     */
    private final transient TWModelObject modelObject;
    private final String propertyName;
    private final String messageId;
    private final String message;
    /**
     * The only mutable field. It takes part in equals but not in hashCode, so setting it on an
     * error already in a hash set leaves its bucket unchanged, though it changes which errors it
     * equals.
     */
    private String location;

    public ValidationError(int errorType, TWModelObject modelObject, String propertyName, String messageId, String message) {
        this.errorType = errorType;
        this.modelObject = modelObject;
        this.propertyName = propertyName;
        this.messageId = messageId;
        this.message = message;
    }

    /**
     * With a null collection the error is only created and returned, not collected.
     */
    public static ValidationError addError(Collection<ValidationError> validationErrors, int errorType, TWModelObject modelObject,
            String propertyName, String messageId, String message) {
        ValidationError error = new ValidationError(errorType, modelObject, propertyName, messageId, message);
        if (validationErrors != null)
            validationErrors.add(error);
        return error;
    }

    /**
     * This helper and the two below it only fix the severity and pass everything else on to
     * addError.
     */
    public static ValidationError addWarning(Collection<ValidationError> validationErrors, TWModelObject modelObject,
            String propertyName, String messageId, String message) {
        return addError(validationErrors, WARNING, modelObject, propertyName, messageId, message);
    }

    public static ValidationError addStandardError(Collection<ValidationError> validationErrors, TWModelObject modelObject,
            String propertyName, String messageId, String message) {
        return addError(validationErrors, STANDARD_ERROR, modelObject, propertyName, messageId, message);
    }

    public static ValidationError addFatalError(Collection<ValidationError> validationErrors, TWModelObject modelObject,
            String propertyName, String messageId, String message) {
        return addError(validationErrors, FATAL_ERROR, modelObject, propertyName, messageId, message);
    }

    public int getErrorType() {
        return errorType;
    }

    public boolean isWarning() {
        return errorType == WARNING;
    }

    public boolean isStandardError() {
        return errorType == STANDARD_ERROR;
    }

    public boolean isFatalError() {
        return errorType == FATAL_ERROR;
    }

    public TWModelObject getModelObject() {
        return modelObject;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    /** @return where the error was found, as set by the one who collected it; may be null */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValidationError)) return false;
        ValidationError other = (ValidationError) o;
        // The model object is compared by identity rather than equals, matching the
        // identityHashCode used in hashCode.
        return errorType == other.errorType && modelObject == other.modelObject && eq(propertyName, other.propertyName)
                && eq(messageId, other.messageId) && eq(message, other.message) && eq(location, other.location);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Folds the fields in with factor 31 and leaves out location; e.g. a warning with every
        // other part null hashes to 2*31*31*31*31 = 1847042.
        int h = errorType;
        h = h * 31 + (modelObject == null ? 0 : System.identityHashCode(modelObject));
        h = h * 31 + (propertyName == null ? 0 : propertyName.hashCode());
        h = h * 31 + (messageId == null ? 0 : messageId.hashCode());
        return h * 31 + (message == null ? 0 : message.hashCode());
    }

    @Override
    public String toString() {
        // Every type that is neither warning nor fatal, including unknown codes, is labelled
        // Error.
        return (isWarning() ? "Warning" : isFatalError() ? "Fatal error" : "Error") + " in " + propertyName + ": " + message;
    }
}
