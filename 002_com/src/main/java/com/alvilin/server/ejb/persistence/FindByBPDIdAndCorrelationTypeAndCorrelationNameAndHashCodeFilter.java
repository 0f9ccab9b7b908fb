/*
 * Extends the BPD-ID, correlation-name and hash-code criteria with a correlation type. The
 * constructor passes the inherited three up to the parent and keeps the type itself.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.BPDInstanceCorrelation;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindByBPDIdAndCorrelationTypeAndCorrelationNameAndHashCodeFilter extends
        FindByBPDIdAndCorrelationNameAndHashCodeFilter
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2015.\n\n";

    private static final long serialVersionUID = 1L;
    /**
     * Package-private like the parent's fields, and changeable after construction through
     * setCorrelationType.
     */
    BPDInstanceCorrelation.CorrelationType correlationType;

    /**
     * The argument order differs from the parent: the type comes second here. The super call
     * passes bpdId, correlationName and hashCode in the parent's order.
     */
    public FindByBPDIdAndCorrelationTypeAndCorrelationNameAndHashCodeFilter(ID<POType.BPD> bpdId,
            BPDInstanceCorrelation.CorrelationType correlationType, String correlationName, String hashCode)
    {
        super(bpdId, correlationName, hashCode);
        this.correlationType = correlationType;
    }

    public BPDInstanceCorrelation.CorrelationType getCorrelationType()
    {
        return correlationType;
    }

    public void setCorrelationType(BPDInstanceCorrelation.CorrelationType correlationType)
    {
        this.correlationType = correlationType;
    }

    /**
     * Reads the inherited fields directly and places the correlation type between bpdId and
     * correlationName in the output.
     */
    public String toString()
    {
        return "FindByBPDIdAndCorrelationTypeAndCorrelationNameAndHashCodeFilter(bpdId=" + bpdId
                + ", correlationType=" + correlationType
                + ", correlationName=" + correlationName + ", hashCode=" + hashCode + ")";
    }

}
