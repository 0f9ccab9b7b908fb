package com.alvilin.client.persistence.common.diff;

import java.io.Serializable;

/**
 * The differences between two snapshots (or the changes to merge from one into another), as the
 * repository services hand them to the client.
 */
public class DiffResult implements Serializable {
    /**
     * Kept fixed so that client and server agree on the serialized form.
     */
    private static final long serialVersionUID = 1L;
}
