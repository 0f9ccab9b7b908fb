package com.ibm.bpmsdk.model.bpmn20;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * An event that throws: its event definitions.
 */
public class TThrowEvent extends TFlowElement {
    protected List<JAXBElement<? extends TEventDefinition>> eventDefinition;

    /** the event definitions, a live list */
    public List<JAXBElement<? extends TEventDefinition>> getEventDefinition() {
        // Created on first call, so this never returns null; with no setter, callers add
        // definitions to the returned list.
        if (eventDefinition == null) {
            eventDefinition = new ArrayList<JAXBElement<? extends TEventDefinition>>();
        }
        return eventDefinition;
    }
}
