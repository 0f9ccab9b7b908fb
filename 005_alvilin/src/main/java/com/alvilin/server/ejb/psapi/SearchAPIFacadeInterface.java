/*
 * Remote view of the search facade, obtained through SearchAPIFacadeHome.create(). It covers saved
 * searches, query execution, and lookups of process instances, processes, tasks and business data
 * by BigDecimal id. Every call crosses the EJB remote boundary, so it may throw RemoteException as
 * well as AlraNoException, and its arguments and results are passed by value.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SearchAPIFacadeInterface bean.
 */
public interface SearchAPIFacadeInterface extends EJBObject {

    public List<SavedSearch> getSavedSearches() throws RemoteException, AlraNoException;

    public List<SavedSearch> getAllSavedSearches() throws RemoteException, AlraNoException;

    /**
     * Runs a saved search by its name and answers with rows as String-keyed maps, unlike
     * executeSearch, which returns a QueryResult.
     */
    public List<Map<String, Object>> executeSavedSearch(String name) throws RemoteException, AlraNoException;

    public Query findSavedSearchByName(String name) throws RemoteException, AlraNoException;

    public QueryResult executeSearch(Query query) throws RemoteException, AlraNoException;

    /**
     * Each overload of executeSearch and executeSearchUnfiltered differs from its pair only by the
     * extra list of Constraint filter options.
     */
    public QueryResult executeSearch(Query query, List<Constraint> filterOptions) throws RemoteException, AlraNoException;

    public QueryResult executeSearchUnfiltered(Query query) throws RemoteException, AlraNoException;

    public QueryResult executeSearchUnfiltered(Query query, List<Constraint> filterOptions) throws RemoteException, AlraNoException;

    /**
     * Takes the same parameters as the filtered search, plus a typed user id, ID<POType.User>,
     * instead of the raw BigDecimal ids used elsewhere here.
     */
    public QueryResult executeSearchOnBehalfOfUser(Query query, List<Constraint> filterOptions, ID<POType.User> userId) throws RemoteException, AlraNoException;

    public BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException;

    public BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException;

    public Task findTaskById(BigDecimal taskId) throws RemoteException, AlraNoException;

    public List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter taskSorter) throws RemoteException, AlraNoException;

    /**
     * Adds int filterType and verbosity codes to the two-argument lookup above.
     */
    public List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter taskSorter, int filterType, int verbosity) throws RemoteException, AlraNoException;

    /**
     * The ids collection is a raw type, so the compiler checks nothing about its elements.
     */
    public Collection<BusinessData> findBusinessDataByBPDId(Collection bpdIds) throws RemoteException, AlraNoException;

    /**
     * Here the user id is a primitive long and the query travels as a String, unlike the
     * BigDecimal ids and Query objects of the other calls.
     */
    public void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws RemoteException, AlraNoException;

    public List<BusinessDataAlias> findSearchableBusinessDataAliases(String aliasName, int maxCount) throws RemoteException, AlraNoException;

    public BusinessDataType resolveBusinessDataType(String typeName) throws RemoteException, AlraNoException;

    public List findActivitiesByMilestone(String diagramId, BigDecimal instanceId, CPPreviewData previewData) throws RemoteException, AlraNoException;
}
