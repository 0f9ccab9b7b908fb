/*
 * Models an equality or inequality test of a variable against a set, range or single value,
 * written as "= x", "!= x" or a bare "x"; the inequality form negates the wrapped JavaScript.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

public class MembershipClause
		implements ClauseElement
{
	public MembershipClause()
	{
	}

	public MembershipClause(int operator, CompoundValue value)
	{
		this.operator = operator;
		this.value = value;
	}

	public String getDisplayString(ConditionVariable var)
	{
		// Display text omits "=" for membership, so parsing it back takes the bare-value branch
		// and still yields OP_MEMBER.
		return (operator == OP_NOT_MEMBER ? "!= " : "") + value.getDisplayString(var);
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		if(operator == OP_NOT_MEMBER)
		{
			// The parentheses keep the negation over the whole expression, e.g. "( (x == 1) || (x
			// == 2) )" becomes "!(( (x == 1) || (x == 2) ))".
			return "!(" + value.getJavaScriptClause(var) + ")";
		}
		return value.getJavaScriptClause(var);
	}

	public static MembershipClause parseDisplayString(ConditionVariable var, ParseState parentState)
	{
		ParseState localState = new ParseState(parentState);
		MembershipClause rc = new MembershipClause();

		localState.removeLeadingWhitespace();
		String remaining = localState.getRemaining();

		// "=" is not a prefix of "!=", so the order of these two tests does not matter.
		if (remaining.startsWith("="))
		{
			rc.operator = OP_MEMBER;
			localState.skip(1);
		}
		else if (remaining.startsWith("!="))
		{
			rc.operator = OP_NOT_MEMBER;
			localState.skip(2);
		}
		else
		{
			// With no operator, the input is read as a bare value and treated as membership.
			rc.operator = OP_MEMBER;
		}

		rc.value = CompoundValue.parseDisplayString(var, localState);

		if (rc.value == null)
		{
			localState.rollback();
			return null;
		}

		localState.commit();
		return rc;
	}

	/**
	 * Holds OP_MEMBER or OP_NOT_MEMBER; any value other than OP_NOT_MEMBER renders as membership.
	 */
	private int operator;
	private CompoundValue value;

	public static final int OP_MEMBER = 0;
	public static final int OP_NOT_MEMBER = 1;
}
