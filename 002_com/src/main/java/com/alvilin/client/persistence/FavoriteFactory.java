/*
 * Singleton factory for favorite entities. Each finder sends one filter object through the
 * inherited psDelegate with VersioningContext.none(). The lookups cover a user group, a name
 * within a group, the tip state within a branch, and an attached item reference within a branch or
 * a snapshot.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByGroupIdFilter;
import com.alvilin.server.ejb.persistence.FindByNameAndGroupIdFilter;
import com.alvilin.server.ejb.persistence.FindFavoriteByAttachedItemRefFilter;
import com.alvilin.server.ejb.persistence.FindFavoriteByTipFilter;

import java.util.List;

public class FavoriteFactory extends AbstractUnversionedPOFactory<POType.Favorite, Favorite> {
    /**
     * Package-visible and not final. The private constructor means this is the only instance the
     * class creates itself.
     */
    static FavoriteFactory factory = new FavoriteFactory();

    private FavoriteFactory() {
    }

    public static FavoriteFactory getInstance() {
        return factory;
    }

    @Override
    protected POType.Favorite getPOType() {
        return POType.Favorite;
    }

    public Favorite createFavorite() {
        // Same result as create, which returns a new Favorite that has not been saved.
        return create();
    }

    @Override
    public Favorite create() {
        return new Favorite();
    }

    public List<Favorite> findByGroupId(ID<POType.UserGroup> groupId) throws AlraNoException {
        // Returns every favorite the group-id filter matches, as a list.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByGroupIdFilter(groupId));
    }

    public List<Favorite> findByNameAndGroupId(String name, ID<POType.UserGroup> groupId) throws AlraNoException {
        // The name and the group id go into a single filter, so both are applied in one query.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByNameAndGroupIdFilter(name,groupId));
    }

    public List<Favorite> findTipByItemRef(Reference<?> itemRef, ID<POType.Branch> branchId) throws AlraNoException {
        // Uses the branch form of the filter with the flag fixed to true, whereas the snapshot
        // lookups below let the caller choose that flag.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), FindFavoriteByAttachedItemRefFilter.createFindByBranch(itemRef, branchId, true));
    }

    public List<Favorite> findByTip(boolean isTip, ID<POType.Branch> branchId) throws AlraNoException {
        // Both the tip flag and the branch id go to the filter, so isTip false selects the
        // branch's non-tip favorites instead of all of them.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindFavoriteByTipFilter(isTip, branchId));
    }

    public Favorite findSingleByItemRef(Reference<?> itemRef, ID<POType.Snapshot> snapshotId, boolean tip) throws AlraNoException {
        // Uses the same filter as findByItemRef but goes through findSingleByFilter, and casts the
        // single result to Favorite.
        return (Favorite) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), FindFavoriteByAttachedItemRefFilter.createFindBySnapshot(itemRef, snapshotId, tip));
    }

    public List<Favorite> findByItemRef(Reference<?> itemRef, ID<POType.Snapshot> snapshotId, boolean tip) throws AlraNoException {
        // List form of findSingleByItemRef, for when a reference may match more than one favorite
        // in the snapshot.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), FindFavoriteByAttachedItemRefFilter.createFindBySnapshot(itemRef, snapshotId, tip));
    }


}
