package com.alvilin.client.ae.validator.util;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.Map;
import java.util.Set;

/**
 * Anyone who cares about the status of the validation engine can implement
 * this interface.
 *
 *
 */
public interface ValidationEngineListener {
    /**
     * Fired when the validation engine is disabled.
     */
    public void engineDisabled();

    /**
     * Fired when the validation engine is enabled.
     */
    public void engineEnabled();

    /**
     * Fired just before the Validator starts running validations
     */
    public void validationStarted();

    /**
     * Fired after a single validator is finished.
     */
    public void singleValidatorFinished(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errorMap);

    /**
     * Fired after the Validator runs all validators.
     */
    public void allValidatorsFinished(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errorMap);

    /**
     * Fired when the current model changes.
     *
     * @param currentModel
     */
    public void currentModelChanged(TWBPDAEModel currentModel);
}
