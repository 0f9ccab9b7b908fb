package com.ibm.bpmsdk.model.bpmn20;


/**
 * An element of a process's flow: an activity, event, gateway or sequence flow.
 */
public abstract class TFlowElement extends TBaseElement {
    /**
     * Null until set; nothing here requires names to be unique.
     */
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
