/*
 * Holds the result of comparing two version strings: the version on the sharing side, the version
 * on the subscribing side, and a flag saying whether the pair was judged compatible.
 */
package com.ibm.bpm.processcenter.subscription;

public class ProjectCompatibility {
	
    private String sharingPCverion;

    private String subscriberPCversion;
    
    /**
     * Starts as false, the boolean default, until setCompatible is called.
     */
    private boolean isCompatible;

	public String getSharingPCverion() {
		return sharingPCverion;
	}

	public void setSharingPCverion(String sharingPCverion) {
		this.sharingPCverion = sharingPCverion;
	}

	public String getSubscriberPCversion() {
		return subscriberPCversion;
	}

	public void setSubscriberPCversion(String subscriberPCversion) {
		this.subscriberPCversion = subscriberPCversion;
	}

	public boolean isCompatible() {
		return isCompatible;
	}

	public void setCompatible(boolean isCompatible) {
		this.isCompatible = isCompatible;
	}
	
	
}
