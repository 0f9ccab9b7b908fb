package com.ibm.bpmsdk.model.bpmn20.ibmextauth;

/**
 * A parameter of an operation signature: its name, the type it refers to (a product object
 * reference) and whether it is a list.
 */
public class TParameter {
    protected String name;
    /**
     * Stored as given; nothing here adds or strips the prefix.
     */
    protected String typeRefPO;
    /**
     * A primitive, so it reads false until set and has no unset state.
     */
    protected boolean isCollection;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /** the external id of the parameter's type, possibly prefixed with "itm." */
    public String getTypeRefPO() {
        return typeRefPO;
    }

    public void setTypeRefPO(String value) {
        this.typeRefPO = value;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean value) {
        this.isCollection = value;
    }
}
