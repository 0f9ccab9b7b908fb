package com.alvilin.bpd.model.bpmn;

/**
 * A script expression held by a diagram object, such as the condition of a sequence flow.
 */
public interface BpmnExpression extends BpmnIdentifiable {

    String getExpression();

    /**
     * This declares BpmnException, which is unchecked.
     */
    void setExpression(String expression) throws BpmnException;
}
