/*
 * Holds an operation's name on top of the id inherited from TBaseElement, with plain get and set.
 */
package com.ibm.bpmsdk.model.bpmn20;


/**
 * An operation of an interface.
 */
public class TOperation extends TBaseElement {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
