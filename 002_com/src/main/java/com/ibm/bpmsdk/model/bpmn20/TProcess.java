/*
 * Holds a process's name and its flow elements, each wrapped in a JAXBElement that pairs the XML
 * element name with the typed value.
 */
package com.ibm.bpmsdk.model.bpmn20;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * A process: its flow elements.
 */
public class TProcess extends TRootElement {
    protected String name;
    protected List<JAXBElement<? extends TFlowElement>> flowElement;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /** the flow elements, a live list */
    public List<JAXBElement<? extends TFlowElement>> getFlowElement() {
        // The list is created on first call, so an unset list reads as empty, never null, and
        // callers add to the returned list directly.
        if (flowElement == null) {
            flowElement = new ArrayList<JAXBElement<? extends TFlowElement>>();
        }
        return flowElement;
    }
}
