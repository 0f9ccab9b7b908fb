/*
 * Validates a process variable's default value as a script. validate casts and stores the
 * variable, then passes it to the inherited validation; getName and getScript supply its name and
 * default value, "tw" is declared the only global, and path checks are turned off.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;
import com.alvilin.client.persistence.common.validator.javascript.SingleJavascriptValidator;

import java.util.Collection;

/**
 * js variable validator to validate variable default values
 */
public class TWProcessVariableScriptValidator extends SingleJavascriptValidator {
	
	/**
	 * Each validate call replaces this, and getName and getScript read it, so they require
	 * validate to have run first.
	 */
	private TWProcessVariable variable = null;
	
	@Override
	public void validate(Object value, Collection<ValidationError> validationErrors) {
		// A value that is not a TWProcessVariable throws ClassCastException here.
		variable = (TWProcessVariable)value;
		setModelObject(variable);
		super.validate(variable, validationErrors);
	}
	
	@Override
	protected String getName() { return variable.getName(); }
	
	@Override
	protected String getScript() { return variable.getDefaultValue(); }
	
	@Override
	public String[] getGlobalVariables() {
		return new String[] {"tw"};
	}
	
	/**
	 * Paths are not validated for variable default values.
	 */
	@Override
	public MessageObject validatePath(Scope scope, Path path) {
		// A null message means no error is reported, so every path in a default value passes.
		return null;
	}
}
