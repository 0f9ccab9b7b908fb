package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;

/**
 * Singleton factory for the records of snapshot installations on this server.
 */
public class InstallationFactory extends AbstractUnversionedPOFactory<POType.Installation, Installation> {

    private static final InstallationFactory instance = new InstallationFactory();

    private InstallationFactory() {
    }

    public static InstallationFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Installation getPOType() {
        return POType.Installation;
    }

    @Override
    public Installation create() {
        return new Installation();
    }

    /** @return the installation of the snapshot, or null if it was never installed here */
    public Installation findBySnapshotId(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return (Installation) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindBySnapshotIdFilter(snapshotId));
    }
}
