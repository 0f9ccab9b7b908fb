/*
 * Static string helpers for the JS refactoring code: finding and converting line endings,
 * splitting and joining text on a literal delimiter, and scanning code for a closing or needle
 * character. The two scans run on an IndexingHelper that extends JSCodeState. They read its
 * inherited isLive() to decide whether a character counts, and feed every other character through
 * eval().
 */
package com.alvilin.core.script.js.refactoring;

import java.util.List;
import java.util.Vector;

public class JSStringUtils
{

    public static final String LF = "\n";
    public static final String CR = "\r";

    public static final String CRLF = CR + LF;

    public static final String DEFAULT_LINE_ENDING;
    static
    {
        // Falls back to LF when the line.separator property is not set.
        DEFAULT_LINE_ENDING = System.getProperty("line.separator", LF);
    }

    /**
     * Appends "." unless ns is null, empty or already ends with one, so "a.b" gives "a.b." and
     * "a." stays "a.".
     */
    public static String addNamespaceSeparator(String ns)
    {
        if(ns != null && !ns.isEmpty() && !ns.endsWith("."))
            return ns + ".";

        return ns;
    }

    public static String discernLineEnding(String str)
    {
        if(str == null || str.isEmpty())
            return DEFAULT_LINE_ENDING;

        // CRLF is tested first because a CRLF text also contains CR and LF. The first kind found
        // in this order wins, not the most frequent, so "a\nb\r\nc" gives CRLF.
        String [] endings = {CRLF, CR, LF};

        for(String ending : endings)
            if(str.contains(ending))
                return ending;

        return DEFAULT_LINE_ENDING;
    }

    public static String normalizeLineEndings(String str, String lineEnding)
    {
        if(str == null || str.isEmpty())
            return str;

        // Using String's replace (to remove CR's and LF's) because it doesn't
        // use regular expressions.
        String normalized = str.replace(CRLF, LF).replace(CR, LF);

        // CRLF was turned into LF before lone CRs were, so "a\r\nb" gets one LF, not two. Every
        // ending is now LF, so one replace converts them all. A null lineEnding throws
        // NullPointerException.
        return (!lineEnding.equals(LF)) ? normalized.replace(LF, lineEnding) : normalized;
    }

    public static String removeLineEndings(String str)
    {
        // Drops every CR and LF without putting a separator in their place, so "a\r\nb" becomes
        // "ab".
        return str.replace(CR, "").replace(LF, "");
    }

    /**
     * Splits on the literal delimiter, not a regex. A null or empty delimiter gives a one-element
     * list holding str (possibly null). A null or empty str with a real delimiter gives an empty
     * list. Example: "a,,b," with "," gives ["a", "", "b", ""].
     */
    public static List<String> explode(String str, String delimiter)
    {
        List<String> subs = new Vector<String>();

        if((delimiter == null) || (delimiter.isEmpty()))
            subs.add(str);
        else
        {
            int delimiterLength = delimiter.length();

            String parsedStr = str;

            while((parsedStr != null) && (!parsedStr.isEmpty()))
            {
                int delimiterIndex = parsedStr.indexOf(delimiter);

                if(delimiterIndex < 0)
                {
                    subs.add(parsedStr);
                    break;
                }
                else
                {
                    subs.add(parsedStr.substring(0, delimiterIndex));

                    try
                    {
                        parsedStr = parsedStr.substring(delimiterIndex + delimiterLength);

                        // The loop stops on an empty remainder, so a trailing delimiter needs this
                        // explicit empty element.
                        if(parsedStr.isEmpty())
                            subs.add("");
                    }
                    catch(IndexOutOfBoundsException e)
                    {

                        subs.add("");
                        break;
                    }
                }
            }
        }

        return subs;
    }

    /**
     * Joins with the delimiter between elements only; ["a", "", "b"] with "," gives "a,,b". A null
     * delimiter joins with nothing. A null element is appended as "null" by StringBuilder.
     */
    public static String flatten(List<String> strs, String delimiter)
    {
        if(strs == null)
            return "";

        String actualDelimiter = (delimiter == null) ? "" : delimiter;
        StringBuilder bldr = new StringBuilder();

        boolean passedFirstLine = false;

        for(String line : strs)
        {
            if(!passedFirstLine)
                passedFirstLine = true;
            else
                bldr.append(actualDelimiter);

            bldr.append(line);
        }

        return bldr.toString();
    }

    /**
     * Returns the index in code of the closeChar that balances an openChar assumed to come just
     * before code, or -1. A new helper per call means each scan starts from a newly constructed
     * JSCodeState.
     */
    public static int indexOfClosing(char openChar, char closeChar, String code)
    {
        return new IndexingHelper().closing(openChar, closeChar, code);
    }

    public static int indexOfFirstLive(char needle, String code)
    {
        return new IndexingHelper().firstLive(needle, code);
    }

    private static class IndexingHelper extends JSCodeState
    {
        private int closing(char openChar, char closeChar, String code)
        {
            if((code != null) && (code.length() > 0))
            {
                // Depth starts at 1 for the implied opener. For "a(b))c" with '(' and ')', depth
                // goes 2, then 1, then 0, returning 4.
                int depth = 1;

                char prevChar = openChar;

                for(int ind = 0;ind < code.length();ind++)
                {
                    char currChar = code.charAt(ind);

                    // Open and close characters skip eval() and change depth only while isLive()
                    // holds, but still become prevChar.
                    if(openChar == currChar)
                    {
                        if(isLive())
                            depth++;

                        prevChar = currChar;
                    }
                    else if(closeChar == currChar)
                    {
                        if(isLive() && (--depth == 0))
                            return ind;

                        prevChar = currChar;
                    }
                    else
                    {
                        // eval() returns the character to use as prevChar for the next step.
                        prevChar = eval(prevChar, currChar);
                    }
                }
            }

            return -1;
        }

        /**
         * Returns the first index of needle at which isLive() holds, or -1 for null, empty or no
         * match. isLive() is read before the character itself goes through eval().
         */
        private int firstLive(char needle, String code)
        {
            if((code != null) && (code.length() > 0))
            {
                // Zero stands for "no preceding character" at the start.
                char prevChar = 0;

                for(int ind = 0;ind < code.length();ind++)
                {
                    char currChar = code.charAt(ind);

                    if((currChar == needle) && (isLive()))
                        return ind;

                    prevChar = eval(prevChar, currChar);
                }
            }

            return -1;
        }
    }
}
