/*
 * Models an ordered test of a variable against one value, such as "<= 10": it parses the operator
 * and value from display text, and renders both display text and a JavaScript comparison.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.util.Comparator;

public class ComparisonClause
		implements ClauseElement
{
	public ComparisonClause()
	{
	}

	public ComparisonClause(int operator, SingleValue value)
	{
		this.operator = operator;
		this.value = value;
	}

	public String getDisplayString(ConditionVariable var)
	{
		// The operator code is an index into operatorStrings, so it must lie in 0..3, e.g.
		// OP_GREATER_THAN_OR_EQUAL (3) renders as ">="; a value must be set before rendering.
		return operatorStrings[operator] + " " + value.getDisplayString(var);
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		return value.getJavaScriptClause(var, operatorStrings[operator]);
	}

	public static ComparisonClause parseDisplayString(ConditionVariable var, ParseState parentState)
	{
		// Only variable types that are also Comparators accept ordered operators; any other type
		// fails here before any input is consumed.
		if (!(var.getType() instanceof Comparator))
			return null;

		ParseState localState = new ParseState(parentState);
		ComparisonClause rc = new ComparisonClause();

		localState.removeLeadingWhitespace();
		String remaining = localState.getRemaining();

		// Two-character operators are tested before their one-character prefixes; otherwise "<="
		// would match "<" and leave "=" for the value parser.
		if (remaining.startsWith("<="))
		{
			rc.operator = OP_LESS_THAN_OR_EQUAL;
			localState.skip(2);
		}
		else if (remaining.startsWith("<"))
		{
			rc.operator = OP_LESS_THAN;
			localState.skip(1);
		}
		else if (remaining.startsWith(">="))
		{
			rc.operator = OP_GREATER_THAN_OR_EQUAL;
			localState.skip(2);
		}
		else if (remaining.startsWith(">"))
		{
			rc.operator = OP_GREATER_THAN;
			localState.skip(1);
		}
		else
		{
			// With no operator, the local state is undone so the caller can try another clause
			// form on the same input.
			localState.rollback();
			return null;
		}

		rc.value = SingleValue.parseDisplayString(var, localState);

		if (rc.value == null)
		{
			localState.rollback();
			return null;
		}
		localState.commit();
		return rc;
	}

	public static final int OP_LESS_THAN = 0;
	public static final int OP_LESS_THAN_OR_EQUAL = 1;
	public static final int OP_GREATER_THAN = 2;
	public static final int OP_GREATER_THAN_OR_EQUAL = 3;

	private int operator;
	private SingleValue value;

	private static String[] operatorStrings =
	{
		"<",
		"<=",
		">",
		">="
	};
}
