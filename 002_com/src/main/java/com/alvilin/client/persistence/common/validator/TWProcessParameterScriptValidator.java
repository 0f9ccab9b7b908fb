/*
 * Validates a process parameter's default value as a script. validate casts and stores the
 * parameter, then hands it to the inherited validation; getName and getScript supply its name and
 * default value, "tw" is declared the only global, and path checks are turned off.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;
import com.alvilin.client.persistence.common.validator.javascript.SingleJavascriptValidator;

import java.util.Collection;

/**
 * js parameter validator to validate parameter default values
 */
public class TWProcessParameterScriptValidator extends SingleJavascriptValidator {
	
	/**
	 * Each validate call replaces this, and getName and getScript read it, so they require
	 * validate to have run first.
	 */
	private TWProcessParameter parameter = null;
	
	@Override
	public void validate(Object value, Collection<ValidationError> validationErrors) {
		// A value that is not a TWProcessParameter throws ClassCastException here.
		parameter = (TWProcessParameter)value;
		setModelObject(parameter);
		super.validate(parameter, validationErrors);
	}
	
	@Override
	protected String getName() { return parameter.getName(); }
	
	@Override
	protected String getScript() { return parameter.getDefaultValue(); }
	
	@Override
	public String[] getGlobalVariables() {
		return new String[] {"tw"};
	}
	
	/**
	 * Paths are not validated for parameter default values.
	 */
	@Override
	public MessageObject validatePath(Scope scope, Path path) {
		// A null message means no error is reported, so every path in a default value passes.
		return null;
	}
}
