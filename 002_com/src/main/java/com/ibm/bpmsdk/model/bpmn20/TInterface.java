package com.ibm.bpmsdk.model.bpmn20;

import java.util.ArrayList;
import java.util.List;

/**
 * An interface: a named set of operations.
 */
public class TInterface extends TRootElement {
    protected String name;
    protected List<TOperation> operation;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /** the operations, a live list */
    public List<TOperation> getOperation() {
        // Created on first call, so this never returns null; add to or clear the returned list
        // directly.
        if (operation == null) {
            operation = new ArrayList<TOperation>();
        }
        return operation;
    }
}
