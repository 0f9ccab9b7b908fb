package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

import java.io.Serializable;
import java.util.Set;

/**
 * Filter matching records whose timing interval ID is in the given set. The set is stored as
 * passed.
 */
public class FindByTimingIntervalIdFilter implements Filter, Serializable {

	private Set<ID<POType.Perf.TimingInterval>> timingIntervalIds;
	
	/**
	 * Filter by the given timing interval Ids
     * @param timingIntervalIds Set of Timing Interval IDs
     */
    public FindByTimingIntervalIdFilter(Set<ID<POType.Perf.TimingInterval>> timingIntervalIds) {
    	this.timingIntervalIds = timingIntervalIds;
    }

	/**
	 * @return the set of Timing Interval IDs
	 */
	public Set<ID<POType.Perf.TimingInterval>> getTimingIntervalIds() {
		return timingIntervalIds;
	}
    
    

}
