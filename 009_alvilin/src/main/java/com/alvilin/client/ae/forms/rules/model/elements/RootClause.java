/*
 * Top of a condition: holds at most one comparison or membership clause, renders an empty clause
 * as "-" and as JavaScript "true", and requires the parse to use up the whole input.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

public class RootClause implements ClauseElement
{
	private ClauseElement clause;

	public RootClause()
	{
	}

	public RootClause(ComparisonClause clause)
	{
		this.clause = clause;
	}

	public RootClause(MembershipClause clause)
	{
		this.clause = clause;
	}

	public String getDisplayString(ConditionVariable var)
	{
		if (clause == null)
			return "-";
		return clause.getDisplayString(var);
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		if (clause == null)
			return "true";
		return clause.getJavaScriptClause(var);
	}

	public static RootClause parseDisplayString(ConditionVariable var, ParseState parseState)
	{
		RootClause rc = new RootClause();
		String check = parseState.getRemaining();
		// "-" stands for "no condition" and leaves the clause empty
		if(!check.trim().equals("-")){
			// Comparison is tried first; when it fails it rolls back its own local state, so the
			// membership parser sees the same input.
			rc.clause = ComparisonClause.parseDisplayString(var, parseState);
			if (rc.clause == null)
				rc.clause = MembershipClause.parseDisplayString(var,
						parseState);
			if (rc.clause == null)
			{
				parseState.rollback();
				return null;
			}
			parseState.removeLeadingWhitespace();
			// Any text left after the clause, besides whitespace, makes the whole parse fail.
			if (!parseState.atEnd())
			{
				parseState.rollback();
				return null;
			}
		}
		return rc;
	}

}
