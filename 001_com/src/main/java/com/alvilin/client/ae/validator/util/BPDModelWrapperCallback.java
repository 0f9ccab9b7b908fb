package com.alvilin.client.ae.validator.util;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

/**
 * Callback through which validators report additional data
 * about a TWBPDAEModel, such as validation errors.
 *
 * @see com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel
 *
 */
public interface BPDModelWrapperCallback {
    /**
     * Called when the collected model data should be discarded.
     */
    public void destroyModel();

    /**
     * Add a validation error for a specific BPD object.
     *
     * This method should ONLY be called from the
     * {@link Validator#internalValidate(com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel, BPDModelWrapperCallback)}
     * method.
     *
     * @param id
     * @param errorLevel
     * @param errorMsg
     */
    public void addValidationError(BpmnObjectId id, Validator.ErrorLevel errorLevel, String errorMsg);
}
