package com.ibm.bpm.processcenter.subscription;

/**
 * A branch of a shared project as the sharing center lists it: its id and acronym.
 */
public class ProjectBranch {

    /**
     * No NON_NULL setting here, so null fields are written as JSON nulls.
     */
    private String id;
    private String acronym;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcronym() {
        return acronym;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }
}
