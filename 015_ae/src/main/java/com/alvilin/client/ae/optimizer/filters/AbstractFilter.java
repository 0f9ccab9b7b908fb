package com.alvilin.client.ae.optimizer.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for all search filter implementations. Filters can have
 * zero or more hyperlinks in them, that should be clicked to reveal more info.
 * For example:
 * <code>
 * Included instances should <a href='abc'>[have every process completed]</a>
 * </code>
 * <p>
 * The hyperlinks and the descriptions are up to the concrete subclass
 * implementation.
 */
public abstract class AbstractFilter
{
    /** Returns the description of this filter, formatted with markup. */
    abstract public String getFilterDescription (int icount);

    /** Returns a list of all hyperlinks that are, or should be, part of this filter. */
    public List getHrefs ()
    {
        // Subclasses extend the list by overriding addHrefs, so a fresh list is built on every
        // call and callers may modify it freely.
        List hrefs = new ArrayList();
        addHrefs(hrefs);
        return hrefs;
    }


    // Include/Exclude
    public static final int         TYPE_NONE           = 0;
    public static final int         TYPE_INCLUDE        = 1;
    public static final int         TYPE_EXCLUDE        = 2;
    public static final String      TYPEDESC_INCLUDE    = "Include";
    public static final String      TYPEDESC_EXCLUDE    = "Exclude";
    public static final String      HREF_INCLUDE_EXCLUDE = "include";
    public static final List        CHOICES_INCLUDE_EXCLUDE = Collections.unmodifiableList(Arrays.asList(new String[] {TYPEDESC_INCLUDE,TYPEDESC_EXCLUDE}));

    /**
     * Stays TYPE_NONE until setChoice receives "Include" or "Exclude", and isComplete reports the
     * include/exclude link as unresolved while it does.
     */
    protected int type = TYPE_NONE;
    public int getIncludeExcludeType () { return type; }


    /**
     * Returns an HTML-formatted hyperlink with the provided values.
     */
    public String getHref (String basehref, int icount,String desc)
    {
        // The count is appended to the base, so icount 2 with base "include" gives href
        // "include.2"; desc is inserted without escaping.
        return "<a href=\"" + basehref + "." + icount + "\">" + desc + "</a>";
    }

    /** Adds the full list (incl ancestor classes) of all hyperlinks for this filter to the given list. */
    public void addHrefs (List hrefs)
    {
        // Subclasses must call this super method first so the include/exclude link stays first in
        // the list and is always checked by isComplete().
        hrefs.add(HREF_INCLUDE_EXCLUDE);
    }

    /** Returns the provided hyperlink's enumerated choices */
    public List getChoices(String href)
    {
        if (HREF_INCLUDE_EXCLUDE.equals(href))
            return CHOICES_INCLUDE_EXCLUDE;
        else
            throw new IllegalArgumentException("Unrecognized href: " + href);
    }

    /** Sets the provided choice for the given hyperlink. */
    public void setChoice (String href, String choice)
    {
        if (HREF_INCLUDE_EXCLUDE.equals(href))
        {
            // Any unrecognised or null choice resets the type to TYPE_NONE rather than failing,
            // which makes the filter incomplete again.
            if (TYPEDESC_INCLUDE.equals(choice))
                type = TYPE_INCLUDE;
            else if (TYPEDESC_EXCLUDE.equals(choice))
                type = TYPE_EXCLUDE;
            else
                type = TYPE_NONE;
        }
        else
            throw new IllegalArgumentException("Unrecognized href: " + href);
    }


    /** Returns true if all the hyperlinks in this filter have been completed with a choice. */
    public boolean isComplete ()
    {
        // Relies on every href returned by getHrefs being understood by isComplete(String),
        // otherwise the IllegalArgumentException propagates.
        List hrefs = getHrefs();
        for (Iterator it = hrefs.iterator(); it.hasNext(); )
        {
            String href = (String)it.next();
            if (!isComplete(href))
                return false;
        }
            
        return true;
    }

    /** Returns whether the provided hyperlink has been resolved or not. */
    public boolean isComplete (String href)
    {
        // Subclasses handle their own hrefs and delegate the rest here, so an unknown href
        // surfaces as IllegalArgumentException.
        if (HREF_INCLUDE_EXCLUDE.equals(href))
            return type != TYPE_NONE;
        else
            throw new IllegalArgumentException("Unrecognized href: " + href);
    }

}
