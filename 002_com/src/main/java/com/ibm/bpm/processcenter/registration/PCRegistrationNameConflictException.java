package com.ibm.bpm.processcenter.registration;

/**
 * Exception to indicate that a PC Registration with the same name already exists, and thus any attempt to create a new
 * registration will fail.
 *
 */
public class PCRegistrationNameConflictException extends PCRegistrationException {

	/**
	 * Serialization version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for <code>PCRegistrationNameConflictException</code>.
	 * 
	 */
	public PCRegistrationNameConflictException() {
	}

	/**
	 * 
	 * @param message
	 */
	public PCRegistrationNameConflictException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause
	 */
	public PCRegistrationNameConflictException(Throwable cause) {
		super(cause);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public PCRegistrationNameConflictException(String message, Throwable cause) {
		super(message, cause);
	}
}
