package com.ibm.bpm.processcenter.registration;

/**
 * Exception used when there is a partial registration between process centers.
 *
 */
public class PCPartialRegistrationException extends PCRegistrationException {

	/**
	 * Serialization version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for <code>PCPartialRegistrationException</code>.
	 * 
	 */
	public PCPartialRegistrationException() {
	}

	/**
	 * 
	 * @param message
	 */
	public PCPartialRegistrationException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause
	 */
	public PCPartialRegistrationException(Throwable cause) {
		super(cause);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public PCPartialRegistrationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return state of whether the remote pc got updated.
	 */
	public boolean isRemotePCUpdated() {
		// Lets the caller see which side of a two-sided registration was changed, so it can decide
		// what to roll back or report.
		return remotePCUpdated;
	}

	/**
	 * @param remotePCUpdated Set state of whether the remote pc got updated
	 */
	public void setRemotePCUpdated(boolean remotePCUpdated) {
		// Both flags default to false until set explicitly.
		this.remotePCUpdated = remotePCUpdated;
	}

	/**
	 * @return state of whether the current pc got updated.
	 */
	public boolean isLocalPCUpdated() {
		return localPCUpdated;
	}

	/**
	 * @param localPCUpdated Sets the state of whether the current pc got updated.
	 */
	public void setLocalPCUpdated(boolean localPCUpdated) {
		this.localPCUpdated = localPCUpdated;
	}

	/** State of whether the remote pc got updated. */
	private boolean remotePCUpdated;
	/** State of whether the current pc got updated. */
	private boolean localPCUpdated;

}
