/*
 * Carries one solution prefix string, received through a parameter called name, as a lookup
 * criterion.
 */
package com.alvilin.server.ejb.persistence;

public class FindBySolutionPrefixFilter implements Filter  {

    private String solutionPrefix;


    public FindBySolutionPrefixFilter(String name) {
        this.solutionPrefix = name;
    }


    public String getSolutionPrefix() {
        return solutionPrefix;
    }

}
