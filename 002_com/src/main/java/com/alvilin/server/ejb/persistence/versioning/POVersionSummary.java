package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;

import java.io.Serializable;

/**
 * Which version of a PO a snapshot holds: the PO, its version (as seen in the snapshot), the real
 * version the data is stored under, the PO's root and its name.
 */
public class POVersionSummary<T extends POType<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<T> id;
    private final TWUUID versionId;
    /**
     * The stored data is found under this id, while versionId is the version as the snapshot names
     * it. The two need not be equal.
     */
    private final TWUUID realVersionId;
    private final TWUUID rootId;
    private final String name;

    public POVersionSummary(ID<T> id, TWUUID versionId, TWUUID realVersionId, TWUUID rootId, String name) {
        this.id = id;
        this.versionId = versionId;
        this.realVersionId = realVersionId;
        this.rootId = rootId;
        this.name = name;
    }

    public ID<T> getId() {
        return id;
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public TWUUID getRealVersionId() {
        return realVersionId;
    }

    /** UUID of the root PO; equal to the PO's own UUID for a root. */
    public TWUUID getRootId() {
        return rootId;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        // Leaves out rootId and name.
        return "POVersionSummary(" + id + ", version=" + versionId + ", real=" + realVersionId + ")";
    }
}
