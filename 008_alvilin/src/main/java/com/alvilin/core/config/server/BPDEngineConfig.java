/*
 * Holds the SQL texts, user names, switches and system-lane user settings read by the process
 * engine, as a plain bean of getters and setters. Nothing here runs a query or checks a value:
 * every field starts null or false and takes whatever a setter passes, so a query left unset
 * reaches its caller as null. Unlike the beans in the common package, it does not implement
 * Serializable.
 */
package com.alvilin.core.config.server;

public class BPDEngineConfig {
    /**
     * Each SQL or query field is stored verbatim as a string; this class neither parses nor runs
     * it.
     */
    private String lockBpdInstanceSql;
    private String suspendTasksSql;
    private String resumeTasksSql;
    /**
     * These are the user names for closing and creating tasks, null until set; no lookup or
     * validation happens here.
     */
    private String userToCloseTask;
    private String userToCreateTask;
    /**
     * Both switches default to false, so whatever they gate is off unless a setter enables it.
     */
    private boolean autorunSystemlaneTasksOnResume;
    private boolean enableStartBpdFromUca;
    /**
     * This nested settings object is null until setSystemLaneUsers is called. The getter returns
     * the same reference, so changes made through it are seen by every holder of this config.
     */
    private BPDEngineSystemLaneUsers systemLaneUsers;
    private String taskRoutingLoadBalanceQuery;
    private String taskRoutingRoundRobinQuery;
    private String findBpdInstancesNoFilterQuery;
    private String findBpdInstancesForNewMessageQuery;
    private String instanceMessageIncludeInsert;
    private String checkWaitIdsQuery;
    private String durableMessageReceivedInsert;
    private String findDurableMessagesForEventQuery;
    private String instanceMessageExcludeInsert;
    private String isMessageConsumedQuery;
    private String deleteAllMessageInclude;
    private String deleteAllMessageExclude;
    private String instanceMessageIncludeDelete;
    private String findIntermediateMessagesForUcaQuery;
    private String findStartMessagesForSnapshotQuery;
    private String updateSharepointSiteUrlSql;
    private String deploymentInstanceQuery;
    private String findTasksAssignedToParticipantGroups;
    private String findLaneParticipantGroupsQuery;
    private String findLaneParticipantUsersQuery;
    
	public String getFindIntermediateMessagesForUcaQuery() {
		return findIntermediateMessagesForUcaQuery;
	}

	/**
	 * The parameter name differs from the field, but the value goes into
	 * findIntermediateMessagesForUcaQuery, not findDurableMessagesForEventQuery.
	 */
	public void setFindIntermediateMessagesForUcaQuery(String findMessagesForEventQuery) {
		this.findIntermediateMessagesForUcaQuery = findMessagesForEventQuery;
	}

	public String getFindStartMessagesForSnapshotQuery() {
		return findStartMessagesForSnapshotQuery;
	}

	public void setFindStartMessagesForSnapshotQuery(String findStartMessagesForSnapshotQuery) {
		this.findStartMessagesForSnapshotQuery = findStartMessagesForSnapshotQuery;
	}

	public String getInstanceMessageIncludeDelete() {
		return instanceMessageIncludeDelete;
	}

	public void setInstanceMessageIncludeDelete(String instanceMessageIncludeDelete) {
		this.instanceMessageIncludeDelete = instanceMessageIncludeDelete;
	}

	/**
	 * The include and exclude delete-all statements are separate fields; setting one leaves the
	 * other null.
	 */
	public String getDeleteAllMessageInclude() {
        return deleteAllMessageInclude;
    }

    public void setDeleteAllMessageInclude(String deleteAllMessageInclude) {
        this.deleteAllMessageInclude = deleteAllMessageInclude;
    }
    
    public String getDeleteAllMessageExclude() {
        return deleteAllMessageExclude;
    }

    public void setDeleteAllMessageExclude(String deleteAllMessageExclude) {
        this.deleteAllMessageExclude = deleteAllMessageExclude;
    }

    public String getIsMessageConsumedQuery() {
        return isMessageConsumedQuery;
    }

    /**
     * The value is stored into isMessageConsumedQuery. The getter is getIsMessageConsumedQuery, so
     * the bean property is isMessageConsumedQuery, a String rather than a boolean.
     */
    public void setIsMessageConsumedQuery(String messageConsumedQuery) {
        this.isMessageConsumedQuery = messageConsumedQuery;
    }
    
	public String getInstanceMessageExcludeInsert() {
        return instanceMessageExcludeInsert;
    }

    public void setInstanceMessageExcludeInsert(String instanceMessageExcludeInsert) {
        this.instanceMessageExcludeInsert = instanceMessageExcludeInsert;
    }
	
    public String getFindDurableMessagesForEventQuery() {
        return findDurableMessagesForEventQuery;
    }

    public void setFindDurableMessagesForEventQuery(String findDurableMessagesForEventQuery) {
        this.findDurableMessagesForEventQuery = findDurableMessagesForEventQuery;
    }

    public String getDurableMessageReceivedInsert() {
        return durableMessageReceivedInsert;
    }

    public void setDurableMessageReceivedInsert(String durableMessageReceivedInsert) {
        this.durableMessageReceivedInsert = durableMessageReceivedInsert;
    }

    public String getCheckWaitIdsQuery() {
        return checkWaitIdsQuery;
    }

    public void setCheckWaitIdsQuery(String checkWaitIdsQuery) {
        this.checkWaitIdsQuery = checkWaitIdsQuery;
    }

	/**
	 * The include insert, include delete and exclude insert texts are independent; none is derived
	 * from another.
	 */
	public String getInstanceMessageIncludeInsert() {
		return instanceMessageIncludeInsert;
	}

	public void setInstanceMessageIncludeInsert(
			String instanceMessageIncludeInsert) {
		this.instanceMessageIncludeInsert = instanceMessageIncludeInsert;
	}

	public String getFindBpdInstancesNoFilterQuery() {
		return findBpdInstancesNoFilterQuery;
	}

	public void setFindBpdInstancesNoFilterQuery(
			String findBpdInstancesNoFilterQuery) {
		this.findBpdInstancesNoFilterQuery = findBpdInstancesNoFilterQuery;
	}
	
	
	public String getFindBpdInstancesForNewMessageQuery() {
		return findBpdInstancesForNewMessageQuery;
	}

	/**
	 * The parameter is just called query, and it writes only findBpdInstancesForNewMessageQuery.
	 */
	public void setFindBpdInstancesForNewMessageQuery(String query) {
		this.findBpdInstancesForNewMessageQuery = query;
	}

	public String getUserToCloseTask() {
        return userToCloseTask;
    }

    public void setUserToCloseTask(String userToCloseTask) {
        this.userToCloseTask = userToCloseTask;
    }

    public String getUserToCreateTask() {
        return userToCreateTask;
    }

    public void setUserToCreateTask(String userToCreateTask) {
        this.userToCreateTask = userToCreateTask;
    }

    public BPDEngineSystemLaneUsers getSystemLaneUsers() {
        return systemLaneUsers;
    }

    public void setSystemLaneUsers(BPDEngineSystemLaneUsers systemLaneUsers) {
        this.systemLaneUsers = systemLaneUsers;
    }

    /**
     * The lock, resume and suspend statements are kept as given; any of them that is unset reads
     * back null.
     */
    public String getLockBpdInstanceSql() {
      return lockBpdInstanceSql;
    }

    public void setLockBpdInstanceSql(String lockBpdInstanceSql) {
      this.lockBpdInstanceSql = lockBpdInstanceSql;
    }

    public String getResumeTasksSql() {
      return resumeTasksSql;
    }

    public void setResumeTasksSql(String resumeTasksSql) {
      this.resumeTasksSql = resumeTasksSql;
    }

    public String getSuspendTasksSql() {
      return suspendTasksSql;
    }

    public void setSuspendTasksSql(String suspendTasksSql) {
      this.suspendTasksSql = suspendTasksSql;
    }

	/**
	 * The load-balance and round-robin routing queries are both stored; this class does not choose
	 * between them.
	 */
	public String getTaskRoutingLoadBalanceQuery() {
		return taskRoutingLoadBalanceQuery;
	}

	public void setTaskRoutingLoadBalanceQuery(String taskRoutingLoadBalanceQuery) {
		this.taskRoutingLoadBalanceQuery = taskRoutingLoadBalanceQuery;
	}

	public String getTaskRoutingRoundRobinQuery() {
		return taskRoutingRoundRobinQuery;
	}

	public void setTaskRoutingRoundRobinQuery(String taskRoutingRoundRobinQuery) {
		this.taskRoutingRoundRobinQuery = taskRoutingRoundRobinQuery;
	}

    /**
     * Boolean getters use the is prefix, so bean tools see the properties
     * autorunSystemlaneTasksOnResume and enableStartBpdFromUca.
     */
    public boolean isAutorunSystemlaneTasksOnResume() {
        return autorunSystemlaneTasksOnResume;
    }
    
    /**
     * The getter and setter for the site URL statement sit apart, interleaved with the autorun
     * pair. The setter's parameter spells URL in capitals but writes updateSharepointSiteUrlSql.
     */
    public String getUpdateSharepointSiteUrlSql() {
      return updateSharepointSiteUrlSql;
    }

    public void setAutorunSystemlaneTasksOnResume(
                    boolean autorunSystemlaneTasksOnResume) {
        this.autorunSystemlaneTasksOnResume = autorunSystemlaneTasksOnResume;
    }
    
    public void setUpdateSharepointSiteUrlSql(String updateSharepointSiteURLSql) {
      this.updateSharepointSiteUrlSql = updateSharepointSiteURLSql;
    }

	/**
	 * The value is returned as stored, and is null until setDeploymentInstanceQuery is called.
	 */
	public String getDeploymentInstanceQuery() {
		return deploymentInstanceQuery;
	}

	public void setDeploymentInstanceQuery(String deploymentInstanceQuery) {
		this.deploymentInstanceQuery = deploymentInstanceQuery;
	}

	/**
	 * This getter has no Query suffix although it holds a query text like its neighbours; the bean
	 * property is findTasksAssignedToParticipantGroups.
	 */
	public String getFindTasksAssignedToParticipantGroups() {
		return findTasksAssignedToParticipantGroups;
	}

	public void setFindTasksAssignedToParticipantGroups(
			String findTasksAssignedToParticipantGroups) {
		this.findTasksAssignedToParticipantGroups = findTasksAssignedToParticipantGroups;
	}
	
	/**
	 * For the two lane-participant queries, each setter comes before its getter. Each setter
	 * writes only its own field, and both name their parameter query.
	 */
	public void setFindLaneParticipantGroupsQuery(String query) {
		this.findLaneParticipantGroupsQuery = query;
	}
	
	public String getFindLaneParticipantGroupsQuery() {
		return findLaneParticipantGroupsQuery;
	}

	public void setFindLaneParticipantUsersQuery(String query) {
		this.findLaneParticipantUsersQuery = query;
	}
	
	public String getFindLaneParticipantUsersQuery() {
		return findLaneParticipantUsersQuery;
	}

	/**
	 * The field is a primitive, so when it is not set, isEnableStartBpdFromUca reports false
	 * rather than null.
	 */
	public boolean isEnableStartBpdFromUca() {
		return enableStartBpdFromUca;
	}

	public void setEnableStartBpdFromUca(boolean enableStartBpdFromUca) {
		this.enableStartBpdFromUca = enableStartBpdFromUca;
	}

}
