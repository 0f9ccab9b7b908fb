/*
 * Holds one typed value of a condition variable and hands display formatting, JavaScript literals
 * and parsing to the variable's type.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

public class SingleValue
		implements ClauseElement
{
	public SingleValue()
	{
	}

	public SingleValue(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public String getDisplayString(ConditionVariable var)
	{
		return var.getType().getDisplayString(value);
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		// Defaults to JavaScript equality, producing "fullName == literal".
		return getJavaScriptClause(var, "==");
	}

	public String getJavaScriptClause(ConditionVariable var, String operator)
	{
		// Comparison and range clauses call this overload to supply "<", ">=" and the other
		// ordered operators.
		return var.getFullName() + " " + operator +  " " + var.getType().getJavaScript(value);
	}

	public static SingleValue parseDisplayString(ConditionVariable var, ParseState parseState)
	{
		Object rc = var.getType().parseDisplayString(parseState);
		// A null from the type parser means no value was recognised, and is passed up as null.
		if (rc != null)
			return new SingleValue(rc);
		return null;
	}

	private Object value;
}
