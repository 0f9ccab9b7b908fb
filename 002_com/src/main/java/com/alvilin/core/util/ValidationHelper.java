package com.alvilin.core.util;

/**
 * The phase of validation the current thread is in. Checks that are too costly for every save
 * (the script checks) run only while a snapshot is validated; the code validating a snapshot sets
 * the phase around its work.
 */
public final class ValidationHelper {

    public enum ValidationPhase {
        /** Validation of objects as they are edited and saved. */
        SAVE_VALIDATION,
        /** Validation of all objects of a snapshot. */
        SNAPSHOT_VALIDATION
    }

    /**
     * Per thread, so a snapshot validation on one thread does not change the checks run by saves
     * on others.
     */
    private static final ThreadLocal<ValidationPhase> phase = new ThreadLocal<ValidationPhase>();

    private ValidationHelper() {
    }

    /**
     * The phase of the current thread; SAVE_VALIDATION unless another was set.
     */
    public static ValidationPhase getValidationPhase() {
        ValidationPhase current = phase.get();
        // An unset thread counts as SAVE_VALIDATION, so the costly checks are skipped by default.
        return current == null ? ValidationPhase.SAVE_VALIDATION : current;
    }

    /**
     * Sets the phase of the current thread; null goes back to SAVE_VALIDATION.
     */
    public static void setValidationPhase(ValidationPhase validationPhase) {
        if (validationPhase == null) {
            // remove leaves no value on pooled threads; the getter then answers SAVE_VALIDATION.
            phase.remove();
        } else {
            phase.set(validationPhase);
        }
    }
}
