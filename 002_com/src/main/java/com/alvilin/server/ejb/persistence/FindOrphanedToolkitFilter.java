package com.alvilin.server.ejb.persistence;

/**
 * 
 * This filter is a flag on if we would like to have snapshot toolkit or not
 *
 */

public class FindOrphanedToolkitFilter implements Filter { 
	boolean includeSnapshots = false;
	
    /**
     * @return the includeSnapshots
     */
    public boolean isIncludeSnapshots() {
        return includeSnapshots;
    }


    /**
     * @param includeSnapshots the includeSnapshots to set
     */
    public void setIncludeSnapshots(boolean includeSnapshots) {
        this.includeSnapshots = includeSnapshots;
    }


    /**
     * The field already defaults to false; this constructor always sets it from the argument.
     */
    public FindOrphanedToolkitFilter(boolean includeSnaphots) {
		super();
		this.includeSnapshots = includeSnaphots;
	}

}
