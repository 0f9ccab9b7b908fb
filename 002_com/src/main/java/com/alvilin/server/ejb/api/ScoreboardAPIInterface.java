/*
 * Remote EJB view of scoreboards and their favorites, obtained from ScoreboardAPIHome.create().
 * Every call crosses RMI, so arguments and results are serialized, and any call can fail with
 * RemoteException as well as AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;
import java.util.Collection;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ScoreboardAPIInterface bean.
 */
public interface ScoreboardAPIInterface extends EJBObject {

    public Collection<Favorite> getScoreboardFavorites() throws RemoteException, AlraNoException;

    public Scoreboard getScoreboardByFavoriteId(ID<POType.Favorite> id) throws RemoteException, AlraNoException;

    /**
     * Overload keyed by a favorite id; the overload below takes a scoreboard reference plus a
     * snapshot id instead, and both carry the HTTP request model along.
     */
    public String getScoreboardContent(ID<POType.Favorite> id, HttpRequestModel request) throws RemoteException, AlraNoException;

    /**
     * Here the scoreboard is named by its own id within the given versioning context, not by a
     * favorite as in the lookup and content calls.
     */
    public boolean isScoreboardExposedToCurrentUser(VersioningContext versioningContext, ID<POType.Scoreboard> reportId) throws RemoteException, AlraNoException;

    public String getScoreboardContent(Reference<POType.Scoreboard> reference, ID<POType.Snapshot> snapshot, HttpRequestModel requestModel) throws RemoteException, AlraNoException;
}
