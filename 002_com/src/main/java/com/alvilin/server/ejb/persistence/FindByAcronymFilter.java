/*
 * Immutable, serializable filter holding one acronym string, read through getAcronym; a null
 * acronym is stored as given.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by acronym.
 */
public class FindByAcronymFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String acronym;

    public FindByAcronymFilter(String acronym) {
        this.acronym = acronym;
    }

    public String getAcronym() {
        return acronym;
    }

    public String toString() {
        return "FindByAcronymFilter(acronym=" + acronym + ")";
    }
}
