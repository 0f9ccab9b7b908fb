/*
 * Exposes parameter default-value script validation as a TWValidator by delegating each call to a
 * single reused script validator, whose stored parameter changes with every call.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

public class TWProcessParameterValidator implements TWValidator {

	private TWProcessParameterScriptValidator scriptValidator = new TWProcessParameterScriptValidator();
	
	/**
	 * @see com.alvilin.client.persistence.common.validator.TWValidator#validate(java.lang.Object, java.util.Collection)
	 */
	public void validate(Object value, Collection<ValidationError> validationErrors) {
		scriptValidator.validate(value, validationErrors);
	}
}
