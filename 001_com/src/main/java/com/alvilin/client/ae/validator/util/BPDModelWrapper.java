package com.alvilin.client.ae.validator.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.Map;
import java.util.Set;

/**
 * A BPDModelWrapper wraps a {@link TWBPDAEModel} and provides additional data
 * about that model such as validation errors.
 *
 *
 */
public class BPDModelWrapper implements BPDModelWrapperCallback {

    /**
     * Pairs one message with its severity. It does not override equals or hashCode, so two tuples
     * with the same text and level are still distinct entries in a set.
     */
    public static class BPDObjectTuple {
        public String errorMsg;
        public Validator.ErrorLevel errorLevel;

        public BPDObjectTuple(String errorMsg, Validator.ErrorLevel errorLevel) {
            this.errorMsg = errorMsg;
            this.errorLevel = errorLevel;
        }
    }

    /**
     * The model
     */
    private TWBPDAEModel model;

    /**
     * The errors found with this BPDModel, after a validator runs.
     */
    private Map<BpmnObjectId, Set<BPDObjectTuple>> errorMap;

    public BPDModelWrapper(TWBPDAEModel model) {
        this.model = model;
        errorMap = CollectionsFactory.newHashMap();
    }

    /**
     * @see com.alvilin.client.ae.validator.util.BPDModelWrapperCallback#destroyModel()
     */
    public void destroyModel() {
        // This only clears the collected errors. The wrapped model stays in place and the wrapper
        // can be reused.
        errorMap.clear();
    }

    public TWBPDAEModel getBPDModel() {
        return model;
    }

    /**
     * @see com.alvilin.client.ae.validator.util.BPDModelWrapperCallback#addValidationError(BpmnObjectId, Validator.ErrorLevel, String)
     */
    public void addValidationError(BpmnObjectId id, Validator.ErrorLevel errorLevel, String errorMsg) {
        // Errors gather per object id. Each call adds a new tuple, so reporting the same message
        // twice for one id stores it twice.
        if (errorMap.containsKey(id)) {
            errorMap.get(id).add(new BPDObjectTuple(errorMsg, errorLevel));
        } else {
            Set<BPDObjectTuple> s = CollectionsFactory.newHashSet();
            s.add(new BPDObjectTuple(errorMsg, errorLevel));
            errorMap.put(id, s);
        }
    }

    /**
     * Gets any errors.
     * 
     * @return the errors, keyed by object id
     */
    public Map<BpmnObjectId, Set<BPDObjectTuple>> getErrors() {
        // This returns the live map, not a copy. Later calls to addValidationError or destroyModel
        // change what the caller holds.
        return errorMap;
    }
}
