/*
 * Models an inclusive range "from .. to" between two single values; parsing needs a type that
 * supports ranges, and the JavaScript form turns the range into two comparisons joined by &&, or
 * "false" when the type cannot compare.
 */
package com.alvilin.client.ae.forms.rules.model.elements;

import com.alvilin.client.ae.forms.rules.model.ClauseElement;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.util.Comparator;

public class ValueRange
		implements ClauseElement
{
	public ValueRange()
	{
	}

	public ValueRange(SingleValue from, SingleValue to)
	{
		this.from = from;
		this.to = to;
	}

	public String getDisplayString(ConditionVariable var)
	{
		return from.getDisplayString(var) + " .. " + to.getDisplayString(var);
	}

	public String getJavaScriptClause(ConditionVariable var)
	{
		if (var.getType() instanceof Comparator)
		{
			Comparator comparator = (Comparator) var.getType();
			// the bounds may be given in either order
			int c = comparator.compare(from.getValue(), to.getValue());
			// If from is smaller, e.g. 1 .. 5, the result is "x >= 1 && x <= 5".
			if (c < 0)
			{
				return from.getJavaScriptClause(var, ">=") + " && " +
				to.getJavaScriptClause(var, "<=");
			}
			else if (c > 0)
			{
				// Reversed bounds, e.g. 5 .. 1, give "x <= 5 && x >= 1", the same interval.
				return from.getJavaScriptClause(var, "<=") + " && " +
				to.getJavaScriptClause(var, ">=");
			}

			else
			{
				// Equal bounds reduce to a single equality test.
				return from.getJavaScriptClause(var);
			}
		}
		return "false";
	}

	public static ValueRange parseDisplayString(ConditionVariable var,
	                                            ParseState parseState)
	{
		// Types without range support fail at once, so CompoundValue and ValueSet fall back to a
		// single value.
		if (!var.getType().supportsRange())
			return null;
		ValueRange rc = new ValueRange();
		ParseState localState = new ParseState(parseState);
		localState.addEndToken("..");
		rc.from = SingleValue.parseDisplayString(var, localState);
		if (rc.from != null)
		{
			localState.removeLeadingWhitespace();
			if (localState.getRemaining().startsWith(".."))
			{
				localState.skip(2);
				rc.to = SingleValue.parseDisplayString(var, localState);
				if (rc.to != null)
				{
					localState.commit();
					return rc;
				}
			}
		}

		// Any failure, such as a missing first value, a missing ".." or a missing second bound,
		// undoes everything consumed so far.
		localState.rollback();
		return null;
	}

	private SingleValue from, to;
}
