/*
 * Immutable Filter carrying one BPDType, set by the constructor and read back through getBPDType.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.bpd.model.runtime.BPDType;

public class FindByBPDTypeFilter
    implements Filter
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2013.\n\n";

    private static final long serialVersionUID = 1L;

    private final BPDType bpdType;

    public FindByBPDTypeFilter( BPDType bpdType )
    {
        this.bpdType = bpdType;
    }

    public BPDType getBPDType()
    {
        return bpdType;
    }
}
