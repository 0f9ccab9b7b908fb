package com.ibm.bpmsdk.model.bpmn20;


/**
 * The base of the BPMN 2.0 interchange model's elements: an id.
 */
public abstract class TBaseElement {
    /**
     * Null until set; nothing here checks that ids are unique or non-empty.
     */
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
