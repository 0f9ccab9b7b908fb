/*
 * Same local variable name validation as its parent, with checkJSOnlyReserved on.
 */
package com.alvilin.bpd.model.impl.validators;

public class CoachFlowLocalVariableNameValidator extends ServiceLocalVariableNameValidator 
{
	public CoachFlowLocalVariableNameValidator()
	{
		checkJSOnlyReserved = true;
	}

}
