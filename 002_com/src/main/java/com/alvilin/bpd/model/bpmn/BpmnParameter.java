/*
 * Parameter variable whose type is one of three codes: 1 for input, 2 for output, 3 for fault.
 */
package com.alvilin.bpd.model.bpmn;

public interface BpmnParameter extends BpmnLocalVariable {

    public static Integer PARAMETER_TYPE_INPUT = 1;
    public static Integer PARAMETER_TYPE_OUTPUT = 2;
    public static Integer PARAMETER_TYPE_FAULT = 3;

    Integer getParameterType();

    void setParameterType(Integer parameterType) throws BpmnException;

}
