package com.alvilin.client.persistence.common;

import java.util.EventListener;

/**
 * Told when a property of a model object is revalidated: when the validation starts, for each error it
 * finds, and when it ends.
 */
public interface ValidationErrorListener extends EventListener {
    /**
     * Comes before any validationErrorFound for the property; validationEnded closes it.
     */
    void validationStarted(ValidationEvent event);

    void validationErrorFound(ValidationErrorEvent event);

    void validationEnded(ValidationEvent event);
}
