/*
 * Validates the value of an exception component, which is a variable expression. Only for the
 * BPMN2 fault style, it resolves an expression of the form tw.local.<name> against the variables
 * and parameters of the enclosing process. It reports a type mismatch when that variable is an
 * array or its class differs from the component's class reference. A missing class reference,
 * value, parent item, process, variable or variable class ends the check without an error.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.exception.persistence.ExceptionComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExceptionComponentValidator extends AbstractPropertyValidator
{
	/**
	 * The component whose fault style, class reference and value are checked; set once in the
	 * constructor.
	 */
	private final ExceptionComponent exceptionComponent;

	public ExceptionComponentValidator(ExceptionComponent component)
	{
		// The validated property is fixed to "value".
		setPropertyName("value");
		exceptionComponent = component;
	}

	/**
	 * An instance field rather than a static one; its text is derived from the class name.
	 */
	public final String MESSAGE_ID_VARIABLE_TYPE_MISMATCH = ExceptionComponentValidator.class.getName() + ".MESSAGE_ID_VARIABLE_TYPE_MISMATCH";

	/**
	 * Partial input is always accepted; type checks happen only in validate.
	 */
	protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
	{
		return true;
	}

	@Override
	public void validate(Object newValue, Collection<ValidationError> validationErrors)
	{
		super.validate(newValue, validationErrors);

		// Any other fault style gets only the superclass checks.
		if (ExceptionComponent.BPMN2_FAULT_STYLE.equals(exceptionComponent.getFaultStyle()))
		{
			validateEndEventVariableType(exceptionComponent, validationErrors);
		}
	}

	private void validateEndEventVariableType(ExceptionComponent exceptionComponent, Collection<ValidationError> validationErrors)
	{
		// check that the types are the same
		Reference<POType.TWClass> classReference = exceptionComponent.getTWClassRef();
		if (classReference == null)
		{
			return;
		}

		String variableExpression = exceptionComponent.getValue();
		if (variableExpression == null)
		{
			return;
		}

		TWProcessItem processItem = exceptionComponent.getParent();
		if (processItem == null)
		{
			return;
		}

		TWProcess process = processItem.getParent();
		TWProcessLocalVariable var = null;
		if (process != null)
		{
			var = getVariable(variableExpression, process);
		}

		if (var == null || var.getClassId() == null)
		{
			return;
		}

		// An array variable fails even when its class matches the reference, and a scalar variable
		// fails when the classes differ.
		if (var.getIsArrayOf() || !classReference.equals(var.getClassId()))
		{
			// A null item name becomes an empty string in the message.
			String name = (processItem.getName() != null) ? processItem.getName() : "";
			addStandardError(
				validationErrors,
				MESSAGE_ID_VARIABLE_TYPE_MISMATCH,
				VEMessages.getMessage(
						"com.alvilin.client.persistence.common.validator.ExceptionComponentValidator.variable.type.mismatch.end",
						new Object[] { name, variableExpression }));
			return;
		}
	}
	
	/**
	 * Strips the tw.local. prefix and searches process variables, then input parameters, then
	 * output parameters, returning the first exact name match. "tw.local" or "tw.local." yields
	 * null, and "tw.local.a.b" looks for a variable literally named "a.b".
	 */
	private TWProcessLocalVariable getVariable(String newValue, TWProcess parentService)
	{
		final String prefix = "tw.local.";
		
		if (newValue instanceof String && newValue.startsWith(prefix))
		{
			String varName = newValue.substring(prefix.length());
			
			if (varName != null && !varName.isEmpty())
			{
				List<TWProcessLocalVariable> varsAndParameters = new ArrayList<TWProcessLocalVariable>();
				
				varsAndParameters.addAll(parentService.getProcessVariables());
				varsAndParameters.addAll(parentService.getAllInputParameters());
				varsAndParameters.addAll(parentService.getAllOutputParameters());
				
				for (TWProcessLocalVariable var : varsAndParameters)
				{
					if (varName.equals(var.getName()))
					{
						return var;
					}
				}
			}
		}
		
		return null;
	}
}
