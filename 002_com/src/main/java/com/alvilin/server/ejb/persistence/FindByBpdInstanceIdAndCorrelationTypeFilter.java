package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.BPDInstanceCorrelation;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Filter to allow findById queries by a BPD instance {@link com.alvilin.client.persistence.common.ID}
 * which are also restricted by the correlationType property.
 */
public class FindByBpdInstanceIdAndCorrelationTypeFilter extends AbstractFindByIdFilter<ID<?>>
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final BPDInstanceCorrelation.CorrelationType correlationType;

    /**
     * @param id
     *            The ID of the BPD instance
     * @param correlationType
     *            The correlation type to restrict to
     */
    public FindByBpdInstanceIdAndCorrelationTypeFilter(ID<POType.BPDInstance> id,
            BPDInstanceCorrelation.CorrelationType correlationType)
    {
        // The base class holds the instance ID; only the BPD instance ID type is accepted here.
        super(id);
        this.correlationType = correlationType;
    }

    public BPDInstanceCorrelation.CorrelationType getCorrelationType()
    {
        return correlationType;
    }

    public String toString()
    {
        // Uses the runtime class name, so a subclass reports its own name.
        return getClass().getName() + "(id=" + getId() + ", correlationType=" + correlationType + ")";
    }

}
