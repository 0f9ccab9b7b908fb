/*
 * Remote EJB interface, obtained through ProcessSearchAPIHome.create(), for loading a saved search
 * as a Query and for running a Query for a user with a row range and user preferences. Each call
 * can fail with RemoteException for the remote call itself or with AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.Query;
import java.util.List;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ProcessSearchAPIInterface bean.
 */
public interface ProcessSearchAPIInterface extends EJBObject {

    public com.alvilin.psapi.data.Query getQueryForSavedSearch(java.lang.String savedSearchName) throws RemoteException, AlraNoException;

    public com.alvilin.data.api.QueryResultWithCount executeQuery(com.alvilin.psapi.data.Query query, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser) throws RemoteException, AlraNoException;

    /**
     * Adds a list of search engine constraints (com.alvilin.data.query.Constraint) that are
     * separate from the constraints held inside the Query.
     */
    public com.alvilin.data.api.QueryResultWithCount executeQuery(com.alvilin.psapi.data.Query query, List<Constraint> filterOptions, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser) throws RemoteException, AlraNoException;
}
