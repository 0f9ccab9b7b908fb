package com.ibm.bpm.processcenter.registration;

import com.alvilin.core.AlraNoException;

/**
 * Exception used by process center registration management.
 *
 */
public class PCRegistrationException extends AlraNoException {

	/**
	 * Serialization version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for <code>PCRegistrationException</code>.
	 * 
	 */
	public PCRegistrationException() {
	}

	/**
	 * 
	 * @param message
	 */
	public PCRegistrationException(String message) {
		// Subclasses of this type drive the HTTP status chosen in ExceptionMapper; other
		// subclasses fall through to 500.
		super(message);
	}

	/**
	 * 
	 * @param cause
	 */
	public PCRegistrationException(Throwable cause) {
		super(cause);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public PCRegistrationException(String message, Throwable cause) {
		super(message, cause);
	}
}
