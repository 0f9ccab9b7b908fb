package com.alvilin.bpd.model.bpmn;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * An assignment done when the token enters (pre-assignment, time 1) or leaves (post-assignment,
 * time 2) a flow object: the value of the "from" expression is assigned to the "to" variable.
 */
public interface BpmnAssignment extends BpmnIdentifiable, TWModelObject {

    int ASSIGN_TIME_PRE = 1;

    int ASSIGN_TIME_POST = 2;

    /**
     * This is either ASSIGN_TIME_PRE or ASSIGN_TIME_POST. The interface offers no setter for it.
     */
    int getAssignTime();

    String getFrom();

    void setFrom(String from) throws BpmnException;

    String getTo();

    void setTo(String to) throws BpmnException;

    void remove();
}
