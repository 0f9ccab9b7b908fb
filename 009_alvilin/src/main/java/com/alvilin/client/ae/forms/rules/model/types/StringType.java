package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.ParseState;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Type for condition variables that represent String values.
 *
 */
public class StringType implements ConditionVariableType, Comparator
{

    public static final StringType INSTANCE = new StringType();

    public String getDisplayString(Object value)
        { return getJavaScript(value); }

    /**
     * The value must be a String. The output is always double-quoted and escaped, so display text
     * can be parsed back by the quoted branch.
     */
    public String getJavaScript(Object value)
        { return "\"" + StringEscapeUtils.escapeJavaScript((String) value) + "\""; }

    public Object parseDisplayString(ParseState state)
        {
            ParseState localState=new ParseState(state);
            localState.removeLeadingWhitespace();
            int c=localState.peek();
            if(c=='"' || c=='\'')
                {
                    localState.next();
                    String remaining=localState.getRemaining();
                    // The loop scans the raw text for the first unescaped closing quote,
                    // stepping over each backslash escape.
                    int p=0;
                    for(;p<remaining.length() && remaining.charAt(p)!=c;++p)
                        if (remaining.charAt(p) == '\\')
                            ++p;
                    // Failure occurs when the input ends before a closing quote that matches the
                    // opening quote character. For example, with input "ab" the character at p=2
                    // is the quote.
                    if(p>=remaining.length() || remaining.charAt(p)!=c)
                        {
                            localState.skip(remaining.length());
                            localState.rollback();
                            return null;
                        }
                    localState.skip(p+1);
                    localState.commit();
                    // Only the text before the closing quote is unescaped. The skip of p+1 also
                    // consumes the quote itself.
                    return StringEscapeUtils.unescapeJavaScript(remaining.substring(0, p));
                }
            else
                {
                    String rc = localState.getRemainingUpToEndToken();
                    // Trailing spaces are trimmed, so an unquoted value never ends with a space.
                    // If only spaces remain, no value is produced.
                    while (rc.endsWith(" "))
                        rc = rc.substring(0, rc.length() - 1);
                    // Nothing is committed here, so the caller's state stays untouched.
                    if(rc.length()==0)
                        return null;
                    localState.skip(rc.length());
                    localState.commit();
                    return rc;
                }
        }

    public int compare(Object o1, Object o2)
        { return ((String) o1).compareTo((String) o2); }

    public boolean supportsRange()
        { return false; }

    public List getAllPossibleValueStrings()
        { return null; }

}
