/*
 * Parses, renders and lists the two boolean literals used in rule conditions. parseDisplayString
 * skips leading whitespace in a child ParseState built from the caller's state. It commits that
 * state only when "true" or "false" is recognised, and rolls it back otherwise. The display form
 * and the JavaScript form are both the value's toString, so a null value throws.
 */
package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.util.ArrayList;
import java.util.List;

/**
 * Boolean condition variable type.
 *
*/
public class BooleanType implements ConditionVariableType
{

    public static final BooleanType INSTANCE = new BooleanType();

    /**
     * getAllPossibleValueStrings returns this list as it is, so every caller receives this same
     * instance.
     */
    private static final List VALUE_STRINGS = new ArrayList(2);

    static {
        VALUE_STRINGS.add("true");
        VALUE_STRINGS.add("false");
    }

    public String getDisplayString(Object value)
        { return value.toString(); }

    public String getJavaScript(Object value)
        { return value.toString(); }

    public Object parseDisplayString(ParseState state)
        {
            ParseState localState=new ParseState(state);
            localState.removeLeadingWhitespace();
            String remaining=localState.getRemaining();
            Object rc=null;
            // Matching is by prefix, so for input "truex" the result is TRUE, four characters are
            // skipped and "x" is left for the caller.
            if (remaining.startsWith("true"))
                {
                    rc=Boolean.TRUE;
                    localState.skip(4);
                }
            else if (remaining.startsWith("false"))
                {
                    rc=Boolean.FALSE;
                    localState.skip(5);
                }
            if(rc!=null)
                localState.commit();
            else
                localState.rollback();
            return rc;
        }

    public boolean supportsRange()
        { return false; }

    public List getAllPossibleValueStrings()
        { return VALUE_STRINGS; }

}
