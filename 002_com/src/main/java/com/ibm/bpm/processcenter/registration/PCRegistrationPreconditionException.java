package com.ibm.bpm.processcenter.registration;

/**
 * Exception representing a failed precondition of a PCRegistration operation.
 *
 */
public class PCRegistrationPreconditionException extends PCRegistrationException {

	/**
	 * Serialization version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor for <code>PCRegistrationPreconditionException</code>.
	 * 
	 */
	public PCRegistrationPreconditionException() {
	}

	/**
	 * 
	 * @param message
	 */
	public PCRegistrationPreconditionException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause
	 */
	public PCRegistrationPreconditionException(Throwable cause) {
		super(cause);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public PCRegistrationPreconditionException(String message, Throwable cause) {
		super(message, cause);
	}
}
