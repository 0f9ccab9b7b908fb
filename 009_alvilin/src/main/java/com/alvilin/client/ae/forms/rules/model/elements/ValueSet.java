/*
 * Models a braced list of values and ranges, such as "{ 1, 3 .. 5 }", parsed element by element
 * and rendered as display text or as a JavaScript OR of each element's own test.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValueSet
		implements ClauseElement
{
	public ValueSet()
	{
	}

	public void add(SingleValue value)
	{
		values.add(value);
	}

	public void add(ValueRange range)
	{
		values.add(range);
	}

	public String getDisplayString(ConditionVariable var)
	{
		StringBuffer rc = new StringBuffer();
		// Elements sit between "{ " and " }" separated by ", ", so an empty set shows as "{  }".
		rc.append("{ ");
		for (Iterator it = values.iterator(); it.hasNext();)
		{
			ClauseElement element = (ClauseElement) it.next();
			rc.append(element.getDisplayString(var));
			if (it.hasNext())
				rc.append(", ");
		}
		rc.append(" }");
		return rc.toString();
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		// An empty set matches nothing, so its JavaScript is "false".
		if (values.size() == 0)
		{
			return "false";
		}
		else
		{
			StringBuffer rc = new StringBuffer();
			rc.append("( ");
			// Each element is parenthesised before the OR, e.g. "( (x == 1) || (x >= 3 && x <= 5)
			// )", keeping each range's && pair grouped.
			for (Iterator it = values.iterator(); it.hasNext();)
			{
				ClauseElement element = (ClauseElement) it.next();
				rc.append("(");
				rc.append(element.getJavaScriptClause(var));
				rc.append(")");
				if (it.hasNext())
					rc.append(" || ");
			}
			rc.append(" )");
			return rc.toString();
		}
	}

	public static ValueSet parseDisplayString(ConditionVariable var,
	                                          ParseState parseState)
	{
		ValueSet rc = new ValueSet();
		ParseState localState = new ParseState(parseState);
		localState.removeLeadingWhitespace();
		// The set must open with '{' after optional whitespace; otherwise the local state is
		// undone.
		if (localState.next() != '{')
		{
			localState.rollback();
			return null;
		}
		localState.addEndToken("}");
		localState.addEndToken(",");
		while (true)
		{
			// Each element is tried as a range first, then as a single value; a failed range parse
			// rolls back, so the single-value parser starts at the same place.
			ValueRange range = ValueRange.parseDisplayString(var, localState);
			if (range != null)
			{
				rc.add(range);
			}
			else
			{
				SingleValue value = SingleValue.parseDisplayString(var, localState);
				if (value == null)
				{
					localState.rollback();
					return null;
				}
				rc.add(value);
			}
			localState.removeLeadingWhitespace();
			// After an element, only '}' ends the set and only ',' continues it; anything else
			// fails the whole set.
			char c = localState.peek();
			if (c == '}')
			{
				// The closing brace is consumed before committing, so the caller resumes after the
				// set.
				localState.next();
				localState.commit();
				return rc;
			}
			else if (c != ',')
			{
				localState.rollback();
				return null;
			}
			localState.next();
		}
	}

	/**
	 * Holds SingleValue and ValueRange elements in input order, since the add overloads accept
	 * only those two types.
	 */
	private List values = new ArrayList();
}
