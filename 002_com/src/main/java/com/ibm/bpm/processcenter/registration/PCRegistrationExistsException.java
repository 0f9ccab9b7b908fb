package com.ibm.bpm.processcenter.registration;

import com.alvilin.client.persistence.PCRegistration;

/**
 * Exception to indicate that a PC Registration already exists, and thus any attempt to create a new registration will
 * fail.
 *
 */
public class PCRegistrationExistsException extends PCRegistrationException {

	/**
	 * Serialization version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for <code>PCRegistrationExistsException</code>.
	 * 
	 */
	public PCRegistrationExistsException() {
	}

	/**
	 * 
	 * @param message
	 */
	public PCRegistrationExistsException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause
	 */
	public PCRegistrationExistsException(Throwable cause) {
		super(cause);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public PCRegistrationExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the PCRegistration object
	 */
	public PCRegistration getRegistration() {
		// May be null when the exception was created without a registration being attached.
		return registration;
	}

	/**
	 * @param registration the PCRegistration object to set.
	 */
	public void setRegistration(PCRegistration registration) {
		// Carries the existing registration so a caller can reuse it instead of creating a
		// duplicate.
		this.registration = registration;
	}

	/**
	 * Holds the existing remote pc registration object.
	 */
	private PCRegistration registration;
}
