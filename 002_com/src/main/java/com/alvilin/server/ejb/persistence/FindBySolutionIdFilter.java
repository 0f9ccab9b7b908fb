/*
 * Carries one solution ID string as a lookup criterion, set only at construction.
 */
package com.alvilin.server.ejb.persistence;

public class FindBySolutionIdFilter implements Filter {

    private String solutionId;


    public FindBySolutionIdFilter(String solutionId) {
        this.solutionId = solutionId;
    }


    public String getSolutionId() {
        return solutionId;
    }


}
