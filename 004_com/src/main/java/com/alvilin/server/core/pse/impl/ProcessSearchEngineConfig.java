/*
 * Holds the settings for the process search engine as plain mutable fields with getters and
 * setters. Nothing here validates or defaults a value, so unset strings stay null and unset flags
 * stay false. ProcessSearchEngineImpl reads the table qualifier and the pivot-table flag itself.
 * It passes the whole object on to ProcessSearchQueryEngine when it is constructed.
 */
package com.alvilin.server.core.pse.impl;

/**
 * Configuration for ProcessSearchEngine.
 */
public class ProcessSearchEngineConfig {

	/**
	 * Qualifier used for table names.
	 */
	private String tableQualifier;

	/**
	 * SQL expression for case conversions.
	 */
	private String caseConvertExpression;

	/**
	 * These strings are only held here. Within ProcessSearchEngineImpl they reach query building
	 * solely through the config object passed to ProcessSearchQueryEngine.
	 */
	private String tasksAssignedToGroupsByUser;
	private String tasksAssignedToGroupsByGroup;

	private String tasksByGroupFilter;
	private String tasksByChildGroupFilter;

	private String groupsByUserFilter;

	private String childGroupsByUserFilter;

	private String groupUsersByUserFilter;

	private String childGroupUsersByUserFilter;

	/**
	 * ProcessSearchEngineImpl never reads these three flags directly; any effect they have comes
	 * through the query engine that receives this config.
	 */
	private boolean pushPredicatesOptimization;

	private boolean useConcatenationOptimization;

	/**
	 * When true, executeSearchQuery tries to map each ordinary property to a pivot column. A match
	 * is read by alias with a business-data extractor; a miss falls back to the property name. For
	 * example, a 30-character pivot column name is cut to 28 characters and prefixed with "PS",
	 * giving a 30-character alias.
	 */
	private boolean usePivotTable;

	private boolean addSecurityConstraints;

	public String getTableQualifier() {
		return tableQualifier;
	}

	/**
	 * The engine builds its schema from this value once, in its constructor, so setting it
	 * afterwards does not change an engine that already exists.
	 */
	public void setTableQualifier(String tableQualifier) {
		this.tableQualifier = tableQualifier;
	}

	public String getTasksAssignedToGroupsByUser() {
		return tasksAssignedToGroupsByUser;
	}

	public void setTasksAssignedToGroupsByUser(String tasksAssignedToGroupsByUser) {
		this.tasksAssignedToGroupsByUser = tasksAssignedToGroupsByUser;
	}

	public String getTasksAssignedToGroupsByGroup() {
		return tasksAssignedToGroupsByGroup;
	}

	public void setTasksAssignedToGroupsByGroup(
			String tasksAssignedToGroupsByGroup) {
		this.tasksAssignedToGroupsByGroup = tasksAssignedToGroupsByGroup;
	}

	public String getCaseConvertExpression() {
		return caseConvertExpression;
	}

	public void setCaseConvertExpression(String caseConvertExpression) {
		this.caseConvertExpression = caseConvertExpression;
	}

	public boolean isPushPredicatesOptimization() {
		return pushPredicatesOptimization;
	}

	public void setPushPredicatesOptimization(boolean pushPredicatesOptimization) {
		this.pushPredicatesOptimization = pushPredicatesOptimization;
	}

	public boolean isUseConcatenationOptimization() {
		return useConcatenationOptimization;
	}

	public void setUseConcatenationOptimization(
			boolean useConcatenationOptimization) {
		this.useConcatenationOptimization = useConcatenationOptimization;
	}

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

	public String getGroupsByUserFilter() {
		return groupsByUserFilter;
	}

	public void setGroupsByUserFilter(String groupsByUserFilter) {
		this.groupsByUserFilter = groupsByUserFilter;
	}

	public String getChildGroupsByUserFilter() {
		return childGroupsByUserFilter;
	}

	public void setChildGroupsByUserFilter(String childGroupsByUserFilter) {
		this.childGroupsByUserFilter = childGroupsByUserFilter;
	}

	public String getGroupUsersByUserFilter() {
		return groupUsersByUserFilter;
	}

	public void setGroupUsersByUserFilter(String groupUsersByUserFilter) {
		this.groupUsersByUserFilter = groupUsersByUserFilter;
	}

	public String getChildGroupUsersByUserFilter() {
		return childGroupUsersByUserFilter;
	}

	public void setChildGroupUsersByUserFilter(String childGroupUsersByUserFilter) {
		this.childGroupUsersByUserFilter = childGroupUsersByUserFilter;
	}

	 
	public boolean isUsePivotTable() {
		return usePivotTable;
	}

	 
	public void setUsePivotTable(boolean usePivotTable) {
		this.usePivotTable = usePivotTable;
	}
	
	 
	public boolean isAddSecurityConstraints()
	{
		return addSecurityConstraints;
	}

	 
	public void setAddSecurityConstraints(boolean addSecurityConstraints)
	{
		this.addSecurityConstraints = addSecurityConstraints;
	}
	
}
