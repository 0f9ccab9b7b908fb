package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * An input, output or error parameter of a process; it is stored as a parameter of the library
 * item.
 */
public interface BPDParameter extends BPDLocalVariable, BpmnParameter {

    ID<POType.BpdParameter> getBpdParameterID();

    Long getSeq();

    /** Whether the parameter is an input of the process. */
    default boolean getIsInput() {
        // Output and error parameters, and a null type, give false.
        return BpmnParameter.PARAMETER_TYPE_INPUT.equals(getParameterType());
    }
}
