package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;

/**
 * A variable as the editor sees it: its default value and its type, each edited as one value.
 */
public interface BPDViewLocalVariable extends BPDViewBeanProperties, BPDLocalVariable {

    BPDViewLocalVariableDefaultValue getVariableDefaultValue();

    /**
     * Sets the has-default flag and the default value together, as one edit.
     */
    void setVariableDefaultValue(BPDViewLocalVariableDefaultValue value) throws BpmnException;

    BPDViewLocalVariableVariableType getVariableDefaultType();

    /**
     * Likewise sets the class and the list flag together.
     */
    void setVariableDefaultType(BPDViewLocalVariableVariableType value) throws BpmnException;
}
