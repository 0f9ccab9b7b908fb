package com.alvilin.server.core.pse;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.Query;

import java.util.List;

/**
 * Searches process instances and tasks.
 */
public interface ProcessSearchEngine {

    /**
     * The context that gives the engine its database, references and permission checks.
     */
    ProcessSearchEngineContext getContext();

    /**
     * Runs a query and returns the rows from startIndex to endIndex (both inclusive) with the count
     * of all matching rows.
     *
     * @param autoFilterByCurrentUser limit the search to what the user may see
     */
    QueryResultWithCount executeQuery(Query query, ID<POType.User> userId, int startIndex, int endIndex,
            UserPreference userPreference, boolean autoFilterByCurrentUser) throws AlraNoException;

    /**
     * Runs a query narrowed by further constraints.
     */
    QueryResultWithCount executeQuery(Query query, List<Constraint> filterOptions, ID<POType.User> userId,
            int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser)
            throws AlraNoException;
}
