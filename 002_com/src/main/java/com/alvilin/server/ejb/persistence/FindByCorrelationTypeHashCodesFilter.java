package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.BPDInstanceCorrelation;

import java.util.Collection;

/**
 * Filter to use when finding {@link com.alvilin.client.persistence.BPDInstanceCorrelation BPDInstanceCorrelation} objects by correlationType
 * and hashCode.
 */
public class FindByCorrelationTypeHashCodesFilter implements Filter
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final BPDInstanceCorrelation.CorrelationType correlationType;
    /**
     * Keeps the caller's collection as given; later changes to it change this filter.
     */
    private final Collection<String> hashCodes;
    
    /**
     * Create an instance of this filter for the given correlationType and hashCodes.
     *
     * @param correlationType
     * @param hashCodes
     */
    public FindByCorrelationTypeHashCodesFilter(BPDInstanceCorrelation.CorrelationType correlationType, Collection<String> hashCodes)
    {
        this.correlationType = correlationType;
        this.hashCodes = hashCodes;
    }

    public BPDInstanceCorrelation.CorrelationType getCorrelationType()
    {
        return correlationType;
    }
    
    public Collection<String> getHashCodes()
    {
        return hashCodes;
    }

    public String toString()
    {
        return "FindByCorrelationTypeHashCodesFilter(correlationType=" + correlationType + ", hashCodes=" + hashCodes + ")";
    }
}
