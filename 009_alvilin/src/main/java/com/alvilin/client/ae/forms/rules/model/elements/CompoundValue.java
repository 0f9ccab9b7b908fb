/*
 * Wraps the value part of a membership test, which is a braced set, a range or a single value, and
 * forwards rendering to whichever form was parsed.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

public class CompoundValue
		implements ClauseElement
{
	public CompoundValue()
	{
	}

	public CompoundValue(ValueSet value)
	{
		this.value = value;
	}

	public CompoundValue(ValueRange value)
	{
		this.value = value;
	}

	public CompoundValue(SingleValue value)
	{
		this.value = value;
	}

	public String getDisplayString(ConditionVariable var)
	{
		return value.getDisplayString(var);
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		return value.getJavaScriptClause(var);
	}

	public static CompoundValue parseDisplayString(ConditionVariable var, ParseState parseState)
	{
		CompoundValue rc = new CompoundValue();
		// The set parser needs a leading '{' and the range parser needs ".." between two values,
		// so plain text such as "5" falls through to the single-value parser.
		rc.value = ValueSet.parseDisplayString(var, parseState) ;
		if (rc.value == null)
			rc.value = ValueRange.parseDisplayString(var, parseState);
		if (rc.value == null)
			rc.value = SingleValue.parseDisplayString(var, parseState);
		// No form matched; MembershipClause then rolls back its local state.
		if (rc.value == null)
			return null;
		return rc;
	}

	private ClauseElement value;

}
