/*
 * Holds one page of orphaned toolkits plus inherited page parameters. The list is created on first
 * get, so callers add to it directly.
 */
package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

public class OrphanedToolkitList extends RepoReturnList {
	
	/**
	 * Stays null until getOrphanedToolkits runs.
	 */
	protected List<OrphanedToolkit> orphanedToolkits;
    
    public OrphanedToolkitList() {
        super();
    }

	public List<OrphanedToolkit> getOrphanedToolkits() {
		if (this.orphanedToolkits==null){
			this.orphanedToolkits = new ArrayList<OrphanedToolkit>();
		}
		return this.orphanedToolkits;
	}
}
