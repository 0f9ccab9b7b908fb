/*
 * Client-side contract for process search: it fetches the Query stored under a saved search name
 * and runs a Query for a user, returning rows with a count. Its methods match
 * ProcessSearchAPIInterface, with BusinessDelegateException in place of RemoteException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.Query;
import java.util.List;

public interface ProcessSearchAPIDelegate extends AbstractDelegate {

    public com.alvilin.psapi.data.Query getQueryForSavedSearch(java.lang.String savedSearchName) throws BusinessDelegateException, AlraNoException;

    public com.alvilin.data.api.QueryResultWithCount executeQuery(com.alvilin.psapi.data.Query query, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser) throws BusinessDelegateException, AlraNoException;

    /**
     * The filterOptions are search engine constraints (com.alvilin.data.query.Constraint), a
     * different type from Query.Constraint.
     */
    public com.alvilin.data.api.QueryResultWithCount executeQuery(com.alvilin.psapi.data.Query query, List<Constraint> filterOptions, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser) throws BusinessDelegateException, AlraNoException;
}
