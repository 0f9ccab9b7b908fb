/*
 * Holds a BPD ID, a correlation name and a hash code string as query criteria, each settable after
 * construction. The fields have package access, so the subclass that adds a correlation type reads
 * them directly.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindByBPDIdAndCorrelationNameAndHashCodeFilter implements Filter
{
    public static final String COPYRIGHT =
            "\n\n(C) Copyright Acme Software 2013.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * Package-private rather than private, so same-package subclasses can use these fields in
     * their own toString.
     */
    ID<POType.BPD> bpdId;
    String correlationName;
    String hashCode;

    public FindByBPDIdAndCorrelationNameAndHashCodeFilter(ID<POType.BPD> bpdId, String correlationName, String hashCode) {
        this.bpdId = bpdId;
        this.correlationName = correlationName;
        this.hashCode = hashCode;
    }

    public ID<POType.BPD> getBpdId()
    {
        return bpdId;
    }

    public void setBpdId(ID<POType.BPD> bpdId)
    {
        this.bpdId = bpdId;
    }

    public String getCorrelationName()
    {
        return correlationName;
    }

    public void setCorrelationName(String correlationName)
    {
        this.correlationName = correlationName;
    }

    /**
     * Returns the stored hash code string. It does not override Object.hashCode, so equality and
     * hashing of the filter itself are unaffected.
     */
    public String getHashCode()
    {
        return hashCode;
    }

    public void setHashCode(String hashCode)
    {
        this.hashCode = hashCode;
    }

    /**
     * Prints the three criteria in constructor order.
     */
    public String toString()
    {
        return "FindByBPDIdAndCorrelationNameAndHashCodeFilter(bpdId=" + bpdId
                + ", correlationName=" + correlationName + ", hashCode=" + hashCode + ")";
    }

}
