package com.alvilin.client.ae.validator.util;

import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

/**
 * The abstract class that all Validators must extend.
 *
 */
public abstract class Validator {
    public enum ErrorLevel {
        INFO, WARNING, ERROR;

        /**
         * The display name is the constant name followed by a colon and a space, for example
         * "WARNING: ", so a message can be appended directly.
         */
        public String getDisplayName() {
            return name() + ": ";
        }
    }

    /**
     * New validators start enabled.
     */
    private boolean enabled = true;

    /**
     * Runs the actual validation if this validator is enabled.
     *
     * @param model
     * @param callback receives any validation errors found
     */
    public final void validate(TWBPDAEModel model, BPDModelWrapperCallback callback) {
        // A disabled validator reports nothing to the callback, so errors left from an earlier run
        // stay unless the caller clears them.
        if (isEnabled()) {
            internalValidate(model, callback);
        }
    }

    /**
     * This is where actual validation (that this validator represents) goes on.
     *
     * Any validation errors that are found should be reported to the callback.
     *
     * @param model
     * @param callback
     */
    protected abstract void internalValidate(TWBPDAEModel model, BPDModelWrapperCallback callback);

    /**
     * Determines if the validator is enabled.
     *
     * @return <code>true</code> if enabled
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Set the validator as enabled (or disabled.)
     * A disabled validator will not be run against the BPD model.
     *
     * @param enabled
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
