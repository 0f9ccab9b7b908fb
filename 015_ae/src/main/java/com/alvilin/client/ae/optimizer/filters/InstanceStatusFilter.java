/*
 * Adds a second hyperlink, "status", to the include/exclude hyperlink that AbstractFilter already
 * handles. Each override first checks for HREF_STATUS and otherwise hands the href to the
 * superclass, so "include" keeps its base behaviour and any other href still ends in the base
 * class's IllegalArgumentException. Because addHrefs yields "include" then "status", the inherited
 * isComplete() reports true only once both a type and a status have been chosen.
 */
package com.alvilin.client.ae.optimizer.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An instance status filter. e.g.:
 * <code>
 * Include instances in <status>[a particular status]</status>
 * </code>
 */
public class InstanceStatusFilter extends AbstractFilter
{
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_FAILED = 3;
    public static final String HREF_STATUS = "status";
    public static final String STATUSDESC_ACTIVE = "Active";
    public static final String STATUSDESC_COMPLETE = "Complete";
    public static final String STATUSDESC_FAILED = "Failed";
    public static final List CHOICES_STATUS = Collections.unmodifiableList(Arrays.asList(new String[] {STATUSDESC_ACTIVE,STATUSDESC_COMPLETE,STATUSDESC_FAILED}));
    /**
     * Stays STATUS_NONE until setChoice receives one of the three status strings, and goes back to
     * it on any other choice.
     */
    private int status = STATUS_NONE;

    public static FilterType.FilterCreator getCreator ()
    {
        // An anonymous creator whose create builds a new filter each time; FilterType stores it as
        // this filter's factory.
        return new FilterType.FilterCreator()
            {
                public AbstractFilter create ()
                {
                    return new InstanceStatusFilter();
                }
            };
    }



    public int getStatus()
    {
        return status;
    }


    public String getFilterDescription (int icount)
    {
        // Both links carry the same icount: getHref with icount 2 produces hrefs "include.2" and
        // "status.2", so several filters shown together get distinct link targets.
        return getHref(HREF_INCLUDE_EXCLUDE,icount,"[Include/exclude]") +  " instances in " + getHref(HREF_STATUS,icount,"[a particular status]");
    }

    public void addHrefs (List l)
    {
        // Calling super first keeps the base hyperlink ahead of "status" in the list.
        super.addHrefs(l);
        l.add(HREF_STATUS);
    }


    public boolean isComplete(String href)
    {
        if (HREF_STATUS.equals(href))
            return status != STATUS_NONE;
        else
            return super.isComplete(href);
    }

    public List getChoices(String href)
    {
        if (HREF_STATUS.equals(href))
            return CHOICES_STATUS;
        else
            return super.getChoices(href);
    }

    public void setChoice(String href, String choice)
    {
        if (HREF_STATUS.equals(href))
        {
            // Choices match only the exact strings in CHOICES_STATUS; anything else, including
            // null, resets status to STATUS_NONE, which makes isComplete("status") false again.
            if (STATUSDESC_ACTIVE.equals(choice))
                status = STATUS_ACTIVE;
            else if (STATUSDESC_COMPLETE.equals(choice))
                status = STATUS_COMPLETE;
            else if (STATUSDESC_FAILED.equals(choice))
                status = STATUS_FAILED;
            else
                status = STATUS_NONE;
        }
        else
            super.setChoice(href, choice);
    }


}
