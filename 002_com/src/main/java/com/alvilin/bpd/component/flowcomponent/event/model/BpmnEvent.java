package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;

import java.util.List;

/**
 * An event of a process: a start (type 1), end (type 2) or intermediate (type 3) event with its
 * actions.
 */
public interface BpmnEvent {

    Integer getEventType();

    /**
     * Can throw, so not every change of event type is accepted.
     */
    void setEventType(Integer eventType) throws BpmnException;

    List getEventActions();

    BpmnEventAction createEventAction(Integer eventActionType) throws BpmnException;

    /**
     * The same as the one-argument form, but also picks a subtype of the action.
     */
    BpmnEventAction createEventAction(Integer eventActionType, Integer eventActionSubType) throws BpmnException;
}
