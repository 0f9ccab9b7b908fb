/*
 * Holds portal settings as private fields, each exposed through a getter and setter that only read
 * or write that one field, with no validation, conversion, defaults or links between fields. Most
 * values are strings whose names mark them as query texts or task filters; beside them sit boolean
 * switches and three nested configuration objects for the action policy, report integrations and
 * user organisation. An instance is filled by calling setters and then read through getters, in
 * any order. Strings and objects never set stay null and booleans stay false, so every reader must
 * handle those values. No field is volatile and no method synchronizes.
 */
package com.alvilin.core.config.server;

/**
 * A bean that holds portal specific configurations
 */
public class PortalConfig
{
    /**
     * A text value kept apart from defaultActionPolicy below; setting one never changes the other.
     */
    private String actionPolicy;
    private String authorizationImplementation;
    /**
     * The setter stores the caller's reference without copying it, so later changes made through
     * that reference show up here too; the same holds for reportIntegrations and userOrg.
     */
    private DefaultActionPolicyConfig defaultActionPolicy;
    /**
     * The saved-search texts are stored exactly as given; nothing here checks their syntax,
     * placeholders or that the insert, update and delete texts agree with one another.
     */
    private String insertSavedSearchQuery;
    private String deleteSavedSearchQuery;
    private String updateSavedSearchQuery;
    private String findSharedSearchByIdQuery;
    private String allPersonalSavedSearchQuery;
    private String allSharedSavedSearchQuery;
    private String findPersonalSavedSearchQuery;
    private String findSharedSavedSearchQuery;
    /**
     * The BPD, instance and task lookup texts that follow are independent strings; a missing entry
     * shows up only as null from its getter.
     */
    private String findBpdByIdQuery;
    private String findBpdByIdInstQuery;
    private String findBpdByBpdInstanceIdQuery;
    private String findBpdIdByNameQuery;
    private String findAllBpdsQuery;
    private String findBpdInstanceByIdQuery;
    private String findBpdInstancesByUserIdQuery;
    private String findBpdInstanceByTaskIdQuery;
    private String findStatusNameQuery;
    private String findTaskByTaskIdQuery;
    private String findTasksByBpdInstanceIdQuery;
    private String findTasksByBpdInstanceIdSortedQuery;
    private String findTasksByBpdInstanceIdSortedNoNarrativeQuery;
    private String narrativeForTaskIdQuery;
    private String taskStatusNameQuery;
    private String findSpecialTasksQuery;
    private String findSearchableBusinessDataAliases;
    private String findSearchableBusinessDataTypesByName;
    private String findHumanServicesQuery;
    private String isGroupExistsQuery;
    private String findGroupByIdQuery;
    private String findGroupByNameQuery;
    private String findPriorityByIdQuery;
    private String findPrioritiesQuery;
    private String findTaskStatusQuery;
    private String findUserByIdQuery;
    private String findUserByNameQuery;
    private String findAllRestUsersQuery;
    private String isUserExistsQuery;
    private String findBpdInstanceStatusQuery;
    /**
     * These four strings are plain text like the queries above; their getters and setters drop the
     * Query suffix, so look them up by these exact names.
     */
    private String tasksAssignedToGroupsByUser;
    private String tasksAssignedToGroupsByGroup;
    private String tasksByGroupFilter;
    private String tasksByChildGroupFilter;
    private String isInstanceViewableQuery;
    private String selectUserRolesAndChildRoles;
    /**
     * Kept as a String, not a boolean, even though its accessor comments call it a flag; the text
     * is never parsed, so deciding what counts as true is left to the reader.
     */
    private String canUserChooseLocale;
    private ReportIntegrationsConfig reportIntegrations;
    private UserOrgConfig userOrg;
    private String portalResourceBundleGroupName;	
    /**
     * These switches start false and become true only when their setters are called, so a setting
     * left out keeps each feature off.
     */
    private boolean enableFlashDiagram;
    private boolean adhocRerouteEnabled;
    /**
     * Free-form text; no allowed set of values is enforced, so an unknown or misspelled value is
     * stored without complaint.
     */
    private String otherTasksVisibility;
    /**
     * Its accessors carry an extra Portal prefix, so through JavaBeans naming this property is
     * seen as portalClientSideLoggingEnabled, not clientSideLoggingEnabled.
     */
    private boolean clientSideLoggingEnabled;
    private boolean pushPredicatesOptimization;
    private boolean useConcatenationOptimization;
    private boolean addSecurityConstraintsInTaskQuery;
    
    public String getActionPolicy()
    {
        return actionPolicy;
    }

    public void setActionPolicy(String actionPolicy)
    {
        this.actionPolicy = actionPolicy;
    }

    public DefaultActionPolicyConfig getDefaultActionPolicy() {
        return defaultActionPolicy;
    }

    public void setDefaultActionPolicy(DefaultActionPolicyConfig defaultActionPolicy) {
        this.defaultActionPolicy = defaultActionPolicy;
    }

    public String getAuthorizationImplementation() {
        return authorizationImplementation;
    }
    
    public void setAuthorizationImplementation(String authorizationImplementation) {
        this.authorizationImplementation = authorizationImplementation;
    }

    public String getInsertSavedSearchQuery() {
        return insertSavedSearchQuery;
    }

    public void setInsertSavedSearchQuery(String insertSavedSearchQuery) {
        this.insertSavedSearchQuery = insertSavedSearchQuery;
    }
    
    public String getDeleteSavedSearchQuery() {
        return deleteSavedSearchQuery;
    }

    public void setDeleteSavedSearchQuery(String deleteSavedSearchQuery) {
        this.deleteSavedSearchQuery = deleteSavedSearchQuery;
    }
 
    public String getUpdateSavedSearchQuery() {
        return updateSavedSearchQuery;
    }

    public void setUpdateSavedSearchQuery(String updateSavedSearchQuery) {
        this.updateSavedSearchQuery = updateSavedSearchQuery;
    }

    public String getFindSharedSearchByIdQuery() {
        return findSharedSearchByIdQuery;
    }

    public void setFindSharedSearchByIdQuery(String findSharedSearchByIdQuery) {
        this.findSharedSearchByIdQuery = findSharedSearchByIdQuery;
    }

    public String getAllPersonalSavedSearchQuery() {
        return allPersonalSavedSearchQuery;
    }

    public void setAllPersonalSavedSearchQuery(String allPersonalSavedSearchQuery) {
        this.allPersonalSavedSearchQuery = allPersonalSavedSearchQuery;
    }

    public String getAllSharedSavedSearchQuery() {
        return allSharedSavedSearchQuery;
    }

    public void setAllSharedSavedSearchQuery(String allSharedSavedSearchQuery) {
        this.allSharedSavedSearchQuery = allSharedSavedSearchQuery;
    }

    public String getFindPersonalSavedSearchQuery() {
        return findPersonalSavedSearchQuery;
    }

    public void setFindPersonalSavedSearchQuery(String findPersonalSavedSearchQuery) {
        this.findPersonalSavedSearchQuery = findPersonalSavedSearchQuery;
    }

    public String getFindSharedSavedSearchQuery() {
        return findSharedSavedSearchQuery;
    }

    public void setFindSharedSavedSearchQuery(String findSharedSavedSearchQuery) {
        this.findSharedSavedSearchQuery = findSharedSavedSearchQuery;
    }
    
    public String getFindBpdByIdQuery() {
        return findBpdByIdQuery;
    }

    public void setFindBpdByIdQuery(String findBpdByIdQuery) {
        this.findBpdByIdQuery = findBpdByIdQuery;
    }
    
    public String getFindBpdByIdInstQuery() {
        return findBpdByIdInstQuery;
    }
    
    public void setFindBpdByIdInstQuery(String findBpdByIdInstQuery) {
        this.findBpdByIdInstQuery = findBpdByIdInstQuery;
    }
    
    public String getFindBpdIdByNameQuery() {
	return findBpdIdByNameQuery;
    }

    /**
     * The parameter is spelled with a capital D, but the value lands in findBpdIdByNameQuery, the
     * same field the getter above returns.
     */
    public void setFindBpdIdByNameQuery(String findBpdIDByNameQuery) {
    	this.findBpdIdByNameQuery = findBpdIDByNameQuery;
    }
    
    public String getFindAllBpdsQuery() {
        return findAllBpdsQuery;
    }

    public void setFindAllBpdsQuery(String findAllBpdsQuery) {
        this.findAllBpdsQuery = findAllBpdsQuery;
    }

    public String getFindBpdInstanceByIdQuery() {
        return findBpdInstanceByIdQuery;
    }

    public void setFindBpdInstanceByIdQuery(String findBpdInstanceByIdQuery) {
        this.findBpdInstanceByIdQuery = findBpdInstanceByIdQuery;
    }

    public String getFindBpdInstanceByTaskIdQuery() {
        return findBpdInstanceByTaskIdQuery;
    }

    /**
     * The assignment needs no this because the parameter is named query; if it were renamed to the
     * field's name without adding this, it would assign to itself and the field would stay null.
     * The same holds for the other setters whose parameter is named query.
     */
    public void setFindBpdInstanceByTaskIdQuery(String query) {
        findBpdInstanceByTaskIdQuery = query;
    }
    
    public String getFindBpdInstancesByUserIdQuery() {
        return findBpdInstancesByUserIdQuery;
    }

    public void setFindBpdInstancesByUserIdQuery(String query) {
        findBpdInstancesByUserIdQuery = query;
    }

    public String getFindStatusNameQuery() {
        return findStatusNameQuery;
    }

    public void setFindStatusNameQuery(String query) {
        findStatusNameQuery = query;
    }

    public String getFindTaskByTaskIdQuery() {
        return findTaskByTaskIdQuery;
    }

    public void setFindTaskByTaskIdQuery(String findTaskByTaskIdQuery) {
        this.findTaskByTaskIdQuery = findTaskByTaskIdQuery;
    }

    public String getFindTasksByBpdInstanceIdQuery() {
        return findTasksByBpdInstanceIdQuery;
    }

    public void setFindTasksByBpdInstanceIdQuery(String query) {
        findTasksByBpdInstanceIdQuery = query;
    }

    public String getNarrativeForTaskIdQuery() {
        return narrativeForTaskIdQuery;
    }

    /**
     * The parameter name lacks the Query suffix, but the value is stored in
     * narrativeForTaskIdQuery.
     */
    public void setNarrativeForTaskIdQuery(String narrativeForTaskId) {
        this.narrativeForTaskIdQuery = narrativeForTaskId;
    }

    public String getFindTasksByBpdInstanceIdSortedQuery() {
        return findTasksByBpdInstanceIdSortedQuery;
    }

    public void setFindTasksByBpdInstanceIdSortedQuery(String query) {
        findTasksByBpdInstanceIdSortedQuery = query;
    }

    public String getFindTasksByBpdInstanceIdSortedNoNarrativeQuery() {
        return findTasksByBpdInstanceIdSortedNoNarrativeQuery;
    }

    public void setFindTasksByBpdInstanceIdSortedNoNarrativeQuery(String query) {
        findTasksByBpdInstanceIdSortedNoNarrativeQuery = query;
    }

    /**
     * @return the taskStatusNameQuery
     */
    public String getTaskStatusNameQuery() {
        return taskStatusNameQuery;
    }

    /**
     * @param taskStatusNameQuery the taskStatusNameQuery to set
     */
    public void setTaskStatusNameQuery(String taskStatusNameQuery) {
        this.taskStatusNameQuery = taskStatusNameQuery;
    }

    /**
     * @return the findSpecialTasksQuery
     */
    public String getFindSpecialTasksQuery() {
        return findSpecialTasksQuery;
    }

    /**
     * @param findSpecialTasksQuery the findSpecialTasksQuery to set
     */
    public void setFindSpecialTasksQuery(String findSpecialTasksQuery) {
        this.findSpecialTasksQuery = findSpecialTasksQuery;
    }

    public String getIsGroupExistsQuery() {
        return isGroupExistsQuery;
    }
    
    public void setIsGroupExistsQuery(String isGroupExistsQuery)
    {
        this.isGroupExistsQuery = isGroupExistsQuery;
    }
    
    public String getFindGroupByIdQuery() {
        return findGroupByIdQuery;
    }
    
    public void setFindGroupByIdQuery(String findGroupByIdQuery)
    {
        this.findGroupByIdQuery = findGroupByIdQuery;
    }
    
    public String getFindGroupByNameQuery() {
        return findGroupByNameQuery;
    }
    
    public void setFindGroupByNameQuery(String findGroupByNameQuery)
    {
        this.findGroupByNameQuery = findGroupByNameQuery;
    }

    public String getFindPriorityByIdQuery() {
        return findPriorityByIdQuery;
    }
    
    public void setFindPriorityByIdQuery(String findPriorityByIdQuery)
    {
        this.findPriorityByIdQuery = findPriorityByIdQuery;
    }
    
    public String getFindPrioritiesQuery() {
        return findPrioritiesQuery;
    }
    
    public void setFindPrioritiesQuery(String findPrioritiesQuery)
    {
        this.findPrioritiesQuery = findPrioritiesQuery;
    }
    
    public String getFindTaskStatusQuery() {
        return findTaskStatusQuery;
    }
    
    public void setFindTaskStatusQuery(String findTaskStatusQuery)
    {
        this.findTaskStatusQuery = findTaskStatusQuery;
    }
        
    public String getFindAllRestUsersQuery() {
        return findAllRestUsersQuery;
    }
    
    public void setFindAllRestUsersQuery(String findAllRestUsersQuery)
    {
        this.findAllRestUsersQuery = findAllRestUsersQuery;
    }
    
    public String getFindUserByIdQuery() {
        return findUserByIdQuery;
    }
    
    public void setFindUserByIdQuery(String findUserByIdQuery)
    {
        this.findUserByIdQuery = findUserByIdQuery;
    }
    
    public String getFindUserByNameQuery() {
        return findUserByNameQuery;
    }
    
    public void setFindUserByNameQuery(String findUserByNameQuery)
    {
        this.findUserByNameQuery = findUserByNameQuery;
    }
    
    public String getIsUserExistsQuery() {
        return isUserExistsQuery;
    }
    
    public void setIsUserExistsQuery(String isUserExistsQuery)
    {
        this.isUserExistsQuery = isUserExistsQuery;
    }
    
    public String getFindBpdInstanceStatusQuery() {
        return findBpdInstanceStatusQuery;
    }
    
    /**
     * The upper-case BPD in the parameter name does not matter; the value goes to
     * findBpdInstanceStatusQuery.
     */
    public void setFindBpdInstanceStatusQuery(String findBPDInstanceStatusQuery)
    {
        this.findBpdInstanceStatusQuery = findBPDInstanceStatusQuery;
    }
    
    public String getTasksAssignedToGroupsByUser() {
        return tasksAssignedToGroupsByUser;
    }
    
    public void setTasksAssignedToGroupsByUser(String tasksAssignedToGroupsByUserSubquery) {
        this.tasksAssignedToGroupsByUser = tasksAssignedToGroupsByUserSubquery;
    }

    public String getTasksAssignedToGroupsByGroup() {
        return tasksAssignedToGroupsByGroup;
    }
    
    /**
     * Whatever its parameter is called, this writes only the by-group field;
     * tasksAssignedToGroupsByUser stays as it was.
     */
    public void setTasksAssignedToGroupsByGroup(String tasksAssignedToGroupsByUserSubquery) {
        this.tasksAssignedToGroupsByGroup = tasksAssignedToGroupsByUserSubquery;
    }
    
    public String getIsInstanceViewableQuery() {
        return isInstanceViewableQuery;
    }
    
    /**
     * The field name starts with is, so the accessors become getIsInstanceViewableQuery and
     * setIsInstanceViewableQuery, giving the bean property isInstanceViewableQuery.
     */
    public void setIsInstanceViewableQuery(String instanceViewableQuery) {
        this.isInstanceViewableQuery = instanceViewableQuery;
    }    
    
    public String getSelectUserRolesAndChildRoles() {
        return selectUserRolesAndChildRoles;
    }

    /**
     * @param selectUserRolesAndChildRoles The selectUserRolesAndChildRoles to set.
     */
    public void setSelectUserRolesAndChildRoles(String selectUserRolesAndChildRoles) {
        this.selectUserRolesAndChildRoles = selectUserRolesAndChildRoles;
    }

    /**
     * @return Returns the reportIntegrations
     */
    public ReportIntegrationsConfig getReportIntegrations() {
        return reportIntegrations;
    }

    /**
     * @param reportIntegrations The reportIntegrations to set.
     */
    public void setReportIntegrations(ReportIntegrationsConfig reportIntegrations) {
        this.reportIntegrations = reportIntegrations;
    }

    /**
     * @return Returns the canUserChooseLocale flag
     */
    public String getCanUserChooseLocale() {
		// Returns the stored text unchanged, or null if the setter was never called.
		return canUserChooseLocale;
	}

	/**
	 * @param canUserChooseLocale allows users to choose the locale
	 */
	public void setCanUserChooseLocale(String canUserChooseLocale) {
		this.canUserChooseLocale = canUserChooseLocale;
	}

	/**
	 * @return Returns the portalResourceBundleGroupName
	 */
	public String getPortalResourceBundleGroupName() {
		return portalResourceBundleGroupName;
	}

	/**
	 * @param name The portalResourceBundleGroupName to set.
	 */
	public void setPortalResourceBundleGroupName(String name) {
		// The value is kept as given; an empty name is not treated any differently from a null
		// one.
		this.portalResourceBundleGroupName = name;
	}

    public UserOrgConfig getUserOrg()
    {
        return userOrg;
    }

    public void setUserOrg(UserOrgConfig userOrg)
    {
        this.userOrg = userOrg;
    }
    
    public void setOtherTasksVisibility(String otherTasksVisibility)
    {
    	// Here the setter comes before its getter; the order of methods has no effect, since each
    	// one only touches this single field.
    	this.otherTasksVisibility = otherTasksVisibility;
    }
    
    public String getOtherTasksVisibility()
    {
    	return otherTasksVisibility;
    }

    /**
     * @return the enableFlashDiagram
     */
    public boolean isEnableFlashDiagram() {
        // A boolean getter with the is prefix, so the property name is enableFlashDiagram, the
        // same as the field.
        return enableFlashDiagram;
    }

    /**
     * @param enableFlashDiagram the enableFlashDiagram to set
     */
    public void setEnableFlashDiagram(boolean enableFlashDiagram) {
        this.enableFlashDiagram = enableFlashDiagram;
    }

    /**
     * @return the adhocRerouteEnabled
     */
    public boolean isAdhocRerouteEnabled() {
        return adhocRerouteEnabled;
    }

    /**
     * @param adhocRerouteEnabled the adhocRerouteEnabled to set
     */
    public void setAdhocRerouteEnabled(boolean adhocRerouteEnabled) {
        this.adhocRerouteEnabled = adhocRerouteEnabled;
    }

    /*
     * @return the findSearchableBusinessDataAliases
     */
    public String getFindSearchableBusinessDataAliases() {
        return findSearchableBusinessDataAliases;
    }

    /**
     * @param findSearchableBusinessDataAliases the findSearchableBusinessDataAliases to set
     */
    public void setFindSearchableBusinessDataAliases(String findSearchableBusinessDataAliases) {
        this.findSearchableBusinessDataAliases = findSearchableBusinessDataAliases;
    }
    
    /*
     * @return the findSearchableBusinessDataTypesByName
     */
    public String getFindSearchableBusinessDataTypesByName() {
        return findSearchableBusinessDataTypesByName;
    }

    /**
     * @param findSearchableBusinessDataTypesByName the findSearchableBusinessDataTypesByName to set
     */
    public void setFindSearchableBusinessDataTypesByName(
            String findSearchableBusinessDataTypesByName) {
        this.findSearchableBusinessDataTypesByName = findSearchableBusinessDataTypesByName;
    }

    /**
     * @return the findHumanServicesQuery
     */
    public String getFindHumanServicesQuery() {
        return findHumanServicesQuery;
    }

    /**
     * @param findHumanServicesQuery the findHumanServicesQuery to set
     */
    public void setFindHumanServicesQuery(String findHumanServicesQuery) {
        this.findHumanServicesQuery = findHumanServicesQuery;
    }

    /**
     * @return the clientSideLoggingEnabled
     */
    public boolean isPortalClientSideLoggingEnabled() {
        // Returns the field clientSideLoggingEnabled, even though the method name adds Portal.
        return clientSideLoggingEnabled;
    }

    /**
     * @param clientSideLoggingEnabled the clientSideLoggingEnabled to set
     */
    public void setPortalClientSideLoggingEnabled(boolean clientSideLoggingEnabled) {
        // Writes the same field that isPortalClientSideLoggingEnabled reads; code searching by
        // field name finds no setClientSideLoggingEnabled.
        this.clientSideLoggingEnabled = clientSideLoggingEnabled;
    }

    /**
     * @return the findBpdByBpdInstanceIdQuery
     */
    public String getFindBpdByBpdInstanceIdQuery() {
        return findBpdByBpdInstanceIdQuery;
    }

    /**
     * @param findBpdByBpdInstanceIdQuery the findBpdByBpdInstanceIdQuery to set
     */
    public void setFindBpdByBpdInstanceIdQuery(String findBpdByBpdInstanceIdQuery) {
        this.findBpdByBpdInstanceIdQuery = findBpdByBpdInstanceIdQuery;
    }

    /**
     * These optimization switches are only stored here; this class does not act on them, and each
     * starts false.
     */
    public boolean isPushPredicatesOptimization() {
		return pushPredicatesOptimization;
	}

	public void setPushPredicatesOptimization(boolean pushPredicatesOptimization) {
		this.pushPredicatesOptimization = pushPredicatesOptimization;
	}

	public boolean isUseConcatenationOptimization() {
		return useConcatenationOptimization;
	}

	public void setUseConcatenationOptimization(boolean useConcatenationOptimization) {
		this.useConcatenationOptimization = useConcatenationOptimization;
	}

	/**
	 * Like the switches above, this only reports the stored value, which is false until the setter
	 * below is called.
	 */
	public boolean isAddSecurityConstraintsInTaskQuery() {
		return addSecurityConstraintsInTaskQuery;
	}

	public void setAddSecurityConstraintsInTaskQuery(boolean addSecurityConstraintsInTaskQuery) {
		this.addSecurityConstraintsInTaskQuery = addSecurityConstraintsInTaskQuery;
	}

	/**
	 * The two filter strings that follow are stored and returned as they are, like the query
	 * texts; nothing checks or combines them here.
	 */
	public String getTasksByGroupFilter() {
        return tasksByGroupFilter;
    }

    public void setTasksByGroupFilter(String tasksByGroupFilter) {
        this.tasksByGroupFilter = tasksByGroupFilter;
    }

    public String getTasksByChildGroupFilter() {
        return tasksByChildGroupFilter;
    }

    public void setTasksByChildGroupFilter(String tasksByChildGroupFilter) {
        this.tasksByChildGroupFilter = tasksByChildGroupFilter;
    }

}
