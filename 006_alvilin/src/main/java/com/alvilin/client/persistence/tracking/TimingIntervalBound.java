/*
 * Generated timing interval bound PO with the type codes 0 for start and 1 for end, which
 * TimingInterval uses to split its bounds.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.tracking.autogen.TimingIntervalBoundAutoGen;

public class TimingIntervalBound extends TimingIntervalBoundAutoGen {

	public final static Integer INTERVAL_START = 0;
	public final static Integer INTERVAL_END = 1;	
	
	public TimingIntervalBound() {
		super();
	}
	
    public TimingIntervalBound(TimingInterval parent) {
        super(parent);
    }

}
