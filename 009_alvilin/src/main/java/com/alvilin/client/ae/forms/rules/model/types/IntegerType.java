/*
 * Recognises whole numbers in rule condition text as Integer values and orders them for range
 * conditions. parseDisplayString matches intPattern at the start of the remaining input after
 * whitespace is removed, then converts the match and skips it. The child ParseState is committed
 * on success and rolled back when nothing matches or the conversion fails.
 */
package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Condition variable type for variables representing Java integers.
 *
 */
public class IntegerType implements ConditionVariableType, Comparator
{

    public static final IntegerType INSTANCE = new IntegerType();

    public String getDisplayString(Object value)
        { return value.toString(); }

    public String getJavaScript(Object value)
        { return value.toString(); }

    public int compare(Object o1, Object o2)
        { return ((Integer)o1).compareTo((Integer) o2); }

    /**
     * Only a leading minus sign is accepted, so "+5" does not match, while "-42x" matches "-42"
     * and leaves "x".
     */
    protected static final Pattern intPattern=Pattern.compile("^[-]?\\d+");

    public Object parseDisplayString(ParseState parentState)
        {
            Object rc=null;
            ParseState localState=new ParseState(parentState);
            localState.removeLeadingWhitespace();
            Matcher matcher=intPattern.matcher(localState.getRemaining());
            if (matcher.find())
                {
                    try
                        {
                            // Digits beyond the int range, such as "2147483648", make valueOf
                            // throw, and that becomes a null result and a rollback.
                            rc = Integer.valueOf(matcher.group());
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
