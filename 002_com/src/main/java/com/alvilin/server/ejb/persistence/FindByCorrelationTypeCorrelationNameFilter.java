package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.BPDInstanceCorrelation;

/**
 * Filter to use when finding {@link com.alvilin.client.persistence.BPDInstanceCorrelation BPDInstanceCorrelation} objects by correlationType
 * and correlationName.
 */
public class FindByCorrelationTypeCorrelationNameFilter implements Filter
{
    /**
     * Both criteria are final and set only in the constructor.
     */
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final BPDInstanceCorrelation.CorrelationType correlationType;
    private final String correlationName;

    /**
     * Create an instance of this filter for the given parameters.
     * 
     * @param correlationType
     * @param correlationName
     */
    public FindByCorrelationTypeCorrelationNameFilter(BPDInstanceCorrelation.CorrelationType correlationType,
            String correlationName)
    {
        this.correlationType = correlationType;
        this.correlationName = correlationName;
    }

    public String getCorrelationName()
    {
        return correlationName;
    }
    
    public BPDInstanceCorrelation.CorrelationType getCorrelationType()
    {
        return correlationType;
    }
    
    public String toString()
    {
        return "FindByCorrelationTypeCorrelationNameFilter(correlationType=" + correlationType + ", correlationName=" + correlationName + ")";
    }
}
