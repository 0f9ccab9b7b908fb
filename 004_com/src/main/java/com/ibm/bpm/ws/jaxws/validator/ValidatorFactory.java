package com.ibm.bpm.ws.jaxws.validator;

/**
 * 
 * Factory for creating validators.
 */
public class ValidatorFactory {
	
	/**
	 * Returns a new instance on each call, so each caller gets its own invocation context.
	 */
	public static IValidator getValidator() {
		return new ValidatorImpl();
	}
}
