/*
 * Immutable Filter carrying a single BPD root ID. It is fixed when constructed and read back
 * through getBPDRootId, with no setter and no toString of its own.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindByBPDRootIdFilter
    implements Filter
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2014.\n\n";

    private static final long serialVersionUID = -2563024527283740370L;

    private final ID<POType.BPD> bpdRootId;

    public FindByBPDRootIdFilter(ID<POType.BPD> bpdRootId)
    {
        this.bpdRootId = bpdRootId;
    }

    public ID<POType.BPD> getBPDRootId()
    {
        return bpdRootId;
    }
}
