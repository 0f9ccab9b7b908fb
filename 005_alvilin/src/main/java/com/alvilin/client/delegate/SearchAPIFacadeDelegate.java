/*
 * Declares the search facade operations: listing, running and saving searches, running queries
 * with or without filters or on behalf of a user, and finding process instances, tasks, business
 * data and activities by ID or name. The annotation names the JNDI constant and remote interface
 * for the EJB side, and each method can throw AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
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

@DelegateBean(
    jndiConstant = "EJB_SEARCH_API_FACADE",
    remoteInterfaceName = "com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")
public interface SearchAPIFacadeDelegate extends AbstractDelegate {

	List<SavedSearch> getSavedSearches() throws AlraNoException;

	List<SavedSearch> getAllSavedSearches() throws AlraNoException;

	/**
	 * Each row of the result is a map from String keys to values.
	 */
	List<Map<String, Object>> executeSavedSearch(java.lang.String queryName) throws AlraNoException;

	Query findSavedSearchByName(java.lang.String queryName) throws AlraNoException;

	QueryResult executeSearch(Query query) throws AlraNoException;

	/**
	 * Overload that also passes a list of constraints alongside the query.
	 */
	QueryResult executeSearch(Query query,List<Constraint> activeFilters) throws AlraNoException;

	QueryResult executeSearchUnfiltered(Query query) throws AlraNoException;

	/**
	 * Takes the same constraint list as the filtered executeSearch overload.
	 */
	QueryResult executeSearchUnfiltered(Query query,List<Constraint> activeFilters) throws AlraNoException;

	/**
	 * Same arguments as the filtered executeSearch plus a user ID of the user type.
	 */
	QueryResult executeSearchOnBehalfOfUser(Query query,List<Constraint> activeFilters,ID<POType.User> userId) throws AlraNoException;

	/**
	 * IDs are BigDecimal here, in contrast to the long user ID taken by saveSavedSearch.
	 */
	BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws AlraNoException;

	BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException;

	Task findTaskById(BigDecimal taskId) throws AlraNoException;

	/**
	 * A ColumnSorter is passed to decide ordering; the overload below adds two int arguments.
	 */
	List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId,ColumnSorter sorter) throws AlraNoException;

	/**
	 * filterType and verbosity are forwarded; their values are interpreted by the
	 * implementation.
	 */
	List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId,ColumnSorter sorter,int filterType,int verbosity) throws AlraNoException;

	/**
	 * bpdIds is a raw Collection, so its element type is not checked at compile time.
	 */
	Collection<BusinessData> findBusinessDataByBPDId(Collection bpdIds) throws AlraNoException;

	/**
	 * searchQuery is saved under searchName for the user userId, together with the shared
	 * flag.
	 */
	void saveSavedSearch(java.lang.String searchName,java.lang.String searchQuery,long userId,boolean shared) throws AlraNoException;

	/**
	 * aliasName and maxCount are forwarded as given; the implementation interprets them.
	 */
	List<BusinessDataAlias> findSearchableBusinessDataAliases(java.lang.String aliasName,int maxCount) throws AlraNoException;

	BusinessDataType resolveBusinessDataType(java.lang.String businessDataName) throws AlraNoException;

	/**
	 * Returns a raw List, so element types are not checked at compile time.
	 */
	List findActivitiesByMilestone(java.lang.String milestoneName,BigDecimal instanceId,CPPreviewData previewData) throws AlraNoException;
}
