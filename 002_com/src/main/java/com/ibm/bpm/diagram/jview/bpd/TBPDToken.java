package com.ibm.bpm.diagram.jview.bpd;

/**
 * A token of a running process instance; the instance data lists the tokens per node id.
 */
public class TBPDToken {
	/**
	 * Public and mutable. With no equals or hashCode, tokens compare by identity.
	 */
	public String tokenId;

	public TBPDToken(String tokenId) {
		this.tokenId = tokenId;
	}
}
