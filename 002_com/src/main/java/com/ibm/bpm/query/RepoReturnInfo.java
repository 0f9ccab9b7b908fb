package com.ibm.bpm.query;

/**
 * Base of the single-item query results: the id, name and description that every repository item
 * has.
 */
public class RepoReturnInfo {
    /**
     * Protected so the item-specific subclasses can fill these directly. None of the three is
     * checked, so any may be null.
     */
    protected String id;
    protected String name;
    protected String description;

    public RepoReturnInfo() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }
}
