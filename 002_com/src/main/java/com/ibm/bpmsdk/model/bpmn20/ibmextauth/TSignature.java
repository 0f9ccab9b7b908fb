package com.ibm.bpmsdk.model.bpmn20.ibmextauth;

import java.util.ArrayList;
import java.util.List;

/**
 * The signature of an operation: its inputs, outputs and faults.
 */
public class TSignature {
    /**
     * The lists stay null until their getter is first called.
     */
    protected List<TParameter> input;
    protected List<TParameter> output;
    protected List<TParameter> fault;

    /** the input parameters, a live list */
    public List<TParameter> getInput() {
        // Created on first access, so the getter never returns null; callers add to the returned
        // list instead of setting one.
        if (input == null) {
            input = new ArrayList<TParameter>();
        }
        return input;
    }

    /** the output parameters, a live list */
    public List<TParameter> getOutput() {
        if (output == null) {
            output = new ArrayList<TParameter>();
        }
        return output;
    }

    /** the fault parameters, a live list */
    public List<TParameter> getFault() {
        if (fault == null) {
            fault = new ArrayList<TParameter>();
        }
        return fault;
    }
}
