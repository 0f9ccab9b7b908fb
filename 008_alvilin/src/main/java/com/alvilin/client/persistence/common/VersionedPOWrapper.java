package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * Holds a versioned persisted object (e.g. an SLA) where it is handed on with its type, the object
 * keeping the versioning context it was read in.
 */
public class VersionedPOWrapper<T extends POType<T>, P extends AbstractPO<T>> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only the reference is kept: the object is neither copied nor checked for null.
     */
    private final P po;

    public VersionedPOWrapper(P po) {
        this.po = po;
    }

    public P getPo() {
        return po;
    }
}
