/*
 * Declares scoreboard access: listing the scoreboard favorites, resolving the Scoreboard behind a
 * favorite, fetching content as a String, and checking whether a scoreboard is exposed to the
 * current user.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;
import java.util.Collection;

public interface ScoreboardAPIDelegate extends AbstractDelegate {

    public Collection<Favorite> getScoreboardFavorites() throws BusinessDelegateException, AlraNoException;

    public Scoreboard getScoreboardByFavoriteId(ID<POType.Favorite> id) throws BusinessDelegateException, AlraNoException;

    /**
     * Overloaded with the last method: this form picks the scoreboard through a favorite ID, the
     * other through a scoreboard Reference plus a snapshot ID.
     */
    public String getScoreboardContent(ID<POType.Favorite> id, HttpRequestModel request) throws BusinessDelegateException, AlraNoException;

    /**
     * Unlike the content calls, this check takes a VersioningContext.
     */
    public boolean isScoreboardExposedToCurrentUser(VersioningContext versioningContext, ID<POType.Scoreboard> reportId) throws BusinessDelegateException, AlraNoException;

    public String getScoreboardContent(Reference<POType.Scoreboard> reference, ID<POType.Snapshot> snapshot, HttpRequestModel requestModel) throws BusinessDelegateException, AlraNoException;
}
