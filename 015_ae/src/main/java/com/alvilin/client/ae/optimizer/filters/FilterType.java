/*
 * Keeps a static registry of predefined filter types, each pairing a markup description (with the
 * placeholder wording shown to users) and a FilterCreator that builds the matching AbstractFilter.
 * The registry is filled once in the static initializer, currently with the instance status filter
 * only, and callers read it through getKnownFilterTypes and get a fresh filter from an entry with
 * create.
 */
package com.alvilin.client.ae.optimizer.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enumerates the common/known/predefined filter types.
 */
public class FilterType
{
    private String filterDescription;
    private FilterCreator filterCreator;

    public static interface FilterCreator
    {
        public AbstractFilter create ();
    }


    public FilterType (String filterDescription,FilterCreator filterCreator)
    {
        this.filterDescription = filterDescription;
        this.filterCreator = filterCreator;
    }


    private static final List<FilterType> knownTypes = new ArrayList<FilterType>(11);
    /**
     * A read-only view over knownTypes, so callers see the entries added in the static block but
     * cannot add or remove any.
     */
    private static final List unmodKnownTypes = Collections.unmodifiableList(knownTypes);
    static
    {
        knownTypes.add(new FilterType("<span color=\"varColor\">[Include/exclude]</span> instances in <span color=\"varColor\">[a particular status]</span>",
                InstanceStatusFilter.getCreator()));
    }

    public String getFilterDescription()
    {
        return filterDescription;
    }

    /**
     * Returns an unmodifiable list of all known filter types.
     * @return a List<FilterType>
     */
    public static List getKnownFilterTypes()
    {
        return unmodKnownTypes;
    }

    public AbstractFilter create()
    {
        // Delegates to the creator; the instance status creator returns a new filter on every
        // call, so filters made from one type share no state.
        return filterCreator.create();
    }
}
