/*
 * Hands a snapshot id to AbstractFindByIdFilter, whose type argument is ID<?>. Only this
 * constructor's typed parameter limits callers to snapshot ids.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a snapshot.
 */
public class FindBySnapshotIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    public FindBySnapshotIdFilter(ID<POType.Snapshot> snapshotId) {
        super(snapshotId);
    }
}
