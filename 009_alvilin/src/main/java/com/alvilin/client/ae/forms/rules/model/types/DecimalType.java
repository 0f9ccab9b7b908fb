/*
 * Recognises decimal numbers in rule condition text as BigDecimal values and orders them for range
 * conditions. parseDisplayString matches doublePattern at the start of the remaining input after
 * whitespace is removed. It builds a BigDecimal from the match and skips past it. The child
 * ParseState is committed on success and rolled back when nothing matches or the conversion fails.
 */
package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Condition variable type for variables representing decimal (BigDecimal) values.
 *
 */
public class DecimalType implements ConditionVariableType, Comparator
{

    public static final DecimalType INSTANCE = new DecimalType();

    public String getDisplayString(Object value)
        { return value.toString(); }

    public String getJavaScript(Object value)
        { return value.toString(); }

    /**
     * Both arguments must be BigDecimal, and compareTo ignores scale, so 1.0 and 1.00 compare as
     * equal.
     */
    public int compare(Object o1, Object o2)
        { return ((BigDecimal)o1).compareTo((BigDecimal) o2); }

    /**
     * The match is anchored at the start, with an optional sign and an optional fraction of at
     * least one digit. For example, "-12.50abc" matches "-12.50" and end() is 6, "3." matches only
     * "3", and ".5" does not match.
     */
    protected static final Pattern doublePattern=Pattern.compile("^[-+]?\\d+(\\.\\d+)?");

    public Object parseDisplayString(ParseState parentState)
        {
            Object rc=null;
            ParseState localState=new ParseState(parentState);
            localState.removeLeadingWhitespace();
            Matcher matcher=doublePattern.matcher(localState.getRemaining());
            if (matcher.find())
                {
                    try
                        {
                            rc = new BigDecimal(matcher.group());
                            localState.skip(matcher.end());
                        }
                    catch (NumberFormatException e)
                        { rc=null; }
                }
            if(rc!=null)
                localState.commit();
            else
                localState.rollback();
            return rc;
        }

    public boolean supportsRange()
        { return true; }

    public List getAllPossibleValueStrings()
        { return null; }

}
