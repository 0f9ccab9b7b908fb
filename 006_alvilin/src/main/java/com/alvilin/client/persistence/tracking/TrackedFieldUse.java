/*
 * Generated tracked field use PO that can be created alone or under a parent TrackingPoint.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.tracking.autogen.TrackedFieldUseAutoGen;

public class TrackedFieldUse extends TrackedFieldUseAutoGen {


	public TrackedFieldUse() {
		super();
	}
	
    public TrackedFieldUse(TrackingPoint parent) {
        super(parent);
    }
    
}
