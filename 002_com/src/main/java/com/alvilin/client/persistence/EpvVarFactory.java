/*
 * Singleton factory for EPV variable objects that creates blank instances and finds a variable by
 * ID within a snapshot, searching that snapshot's dependencies as well. The lookup returns null at
 * each step that finds nothing instead of going on.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Provides methods for finding and creating EPV variables.
 * 
 * 
 */
public class EpvVarFactory extends AbstractVersionedPOFactory<POType.EpvVar, EpvVar>
{
    private static final EpvVarFactory instance = new EpvVarFactory();

    private EpvVarFactory()
    {
    }

    public static EpvVarFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.EpvVar getPOType()
    {
        return POType.EpvVar;
    }

    @Override
    public EpvVar create()
    {
        return new EpvVar();
    }

    /**
     * Works in three steps: build a versioning context for the base snapshot, search it for a
     * reference to the ID, then resolve that reference to the context and ID used for the final
     * primary-key lookup.
     */
    public EpvVar findQuietlyByPrimaryKeyIncludingDependencies(ID<POType.Snapshot> base, ID<POType.EpvVar> epvVarId) throws AlraNoException
    {
        final VersioningContext vc = VersioningContext.forSnapshot(base);
        final Reference<POType.EpvVar> ref = ReferenceHelper.breadthFirstIdSearch(vc, epvVarId);

        if (ref == null)
            return null;

        final ResolvedID<POType.EpvVar> resolved = Reference.resolveQuietly(vc, ref);

        if (resolved == null)
            return null;

        // The lookup uses the resolved context rather than vc, because resolution can yield a
        // different context from the one the search started in.
        return (EpvVar) psDelegate.findQuietlyByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }
}
