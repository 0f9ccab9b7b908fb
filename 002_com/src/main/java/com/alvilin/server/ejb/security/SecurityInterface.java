package com.alvilin.server.ejb.security;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.utility.DisabledUserException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * The Interface SecurityInterface.
 */
public interface SecurityInterface extends EJBObject {
	
	/**
	 * Gets the current user id.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the current user id
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ID<POType.User> getCurrentUserId(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Gets the current user name.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the current user name
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	String getCurrentUserName(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Gets the real user id.
	 * 
	 * @return the real user id
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ID<POType.User> getRealUserId() throws RemoteException, AlraNoException;

	/**
	 * Gets the real user name.
	 * 
	 * @return the real user name
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	String getRealUserName() throws RemoteException, AlraNoException;

	/**
	 * Initialize new login.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 * @throws DisabledUserException
	 *             the disabled user exception
	 */
	List<String> initializeNewLogin(UserPreference pref) throws RemoteException, AlraNoException, DisabledUserException;

	/**
	 * List users with filter.
	 * 
	 * @param filter
	 *            the filter
	 * 
	 * @return the list result< user info>
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ListResult<UserInfo> listUsersWithFilter(String filter) throws RemoteException, AlraNoException;

	/**
	 * List users with filter.
	 * 
	 * @param filter
	 *            the filter
	 * @param limit
	 *            the limit
	 * 
	 * @return the list result< user info>
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ListResult<UserInfo> listUsersWithFilter(String filter, int limit) throws RemoteException, AlraNoException;

	/**
	 * List user names with filter.
	 * 
	 * @param filter
	 *            the filter
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<String> listUserNamesWithFilter(String filter) throws RemoteException, AlraNoException;

	/**
	 * List user names with filter.
	 * 
	 * @param filter
	 *            the filter
	 * @param limit
	 *            the limit
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<String> listUserNamesWithFilter(String filter, int limit) throws RemoteException, AlraNoException;

	/**
	 * List user names with filter and limit.
	 * 
	 * @param filter
	 *            the filter
	 * @param limit
	 *            the limit
	 * 
	 * @return the list result< string>
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ListResult<String> listUserNamesWithFilterAndLimit(String filter, int limit) throws RemoteException,AlraNoException ;
	
	/**
	 * Gets the group by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the group by name
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserGroup getGroupByName(String name) throws RemoteException, AlraNoException;
	
	/**
	 * Gets the group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the group
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserGroup getGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
	
	/**
	 * Gets the user by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the user by name
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserInfo getUserByName(String name) throws RemoteException, AlraNoException;

	/**
	 * Gets the or create users by names.
	 * 
	 * @param names
	 *            the names
	 * 
	 * @return the or create users by names
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserInfo> getOrCreateUsersByNames(List<String> names) throws RemoteException, AlraNoException;
	
	/**
	 * List all users.
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserInfo> listAllUsers() throws RemoteException, AlraNoException;

	/**
	 * Sync existing users.
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void syncExistingUsers() throws RemoteException, AlraNoException;

	/**
	 * Sync users.
	 * 
	 * @param userNames
	 *            the user names
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void syncUsers(List<String> userNames) throws RemoteException, AlraNoException;

	/**
	 * Retrieve users roles with filter.
	 * 
	 * @param userFilter
	 *            the user filter
	 * @param groupFilter
	 *            the group filter
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String userFilter, String groupFilter) throws RemoteException, AlraNoException;
	
	/**
	 * List current user group memberships.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listCurrentUserGroupMemberships(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * List current user security group memberships.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Gets the user information.
	 * 
	 * @param userId
	 *            the user id
	 * @param pref
	 *            the pref
	 * 
	 * @return the user information
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserInfo getUserInformation(ID<POType.User> userId, UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * List all groups.
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listAllGroups() throws RemoteException, AlraNoException;
	
	/**
	 * List groups.
	 * 
	 * @param filter
	 *            the filter
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listGroups(Filter filter) throws RemoteException, AlraNoException;
	
	/**
	 * List groups with filter.
	 * 
	 * @param filter
	 *            the filter
	 * @param limit
	 *            the limit
	 * 
	 * @return the list result< user group>
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ListResult<UserGroup> listGroupsWithFilter(String filter, int limit) throws RemoteException, AlraNoException;
	
	/**
	 * List groups with filter.
	 * 
	 * @param filter
	 *            the filter
	 * 
	 * @return the list result< user group>
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ListResult<UserGroup> listGroupsWithFilter(String filter) throws RemoteException, AlraNoException;
	
	/**
	 * List user attribute definitions.
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserAttributeDefinition> listUserAttributeDefinitions() throws RemoteException, AlraNoException;

	/**
	 * Gets the user attribute definition.
	 * 
	 * @param attributeId
	 *            the attribute id
	 * 
	 * @return the user attribute definition
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> attributeId) throws RemoteException, AlraNoException;

	/**
	 * Gets the user attribute definition by name.
	 * 
	 * @param attributeName
	 *            the attribute name
	 * 
	 * @return the user attribute definition by name
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserAttributeDefinition getUserAttributeDefinitionByName(String attributeName) throws RemoteException, AlraNoException;
	
	/**
	 * Gets the user attributes.
	 * 
	 * @param userId
	 *            the user id
	 * 
	 * @return the user attributes
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	Map<String, String> getUserAttributes(ID<POType.User> userId) throws RemoteException, AlraNoException;
	
	/**
	 * Sets the process user preferences.
	 * 
	 * @param userID
	 *            the user id
	 * @param pref
	 *            the pref
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void setProcessUserPreferences(ID<POType.User> userID, ProcessUserPreferences pref) throws RemoteException, AlraNoException;
	
	/**
	 * Gets the process user preferences.
	 * 
	 * @param userId
	 *            the user id
	 * 
	 * @return the process user preferences
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws RemoteException, AlraNoException;
	
	/**
	 * Sets the user locale preferences.
	 * 
	 * @param userID
	 *            the user id
	 * @param pref
	 *            the pref
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void setUserLocalePreferences(ID<POType.User> userID, UserLocalePreferences pref) throws RemoteException, AlraNoException;
	
	/**
	 * Gets the user locale preferences.
	 * 
	 * @param userId
	 *            the user id
	 * 
	 * @return the user locale preferences
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws RemoteException, AlraNoException;	
	
	/**
	 * Sets the user attributes.
	 * 
	 * @param userId
	 *            the user id
	 * @param attrs
	 *            the attrs
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void setUserAttributes(ID<POType.User> userId, Map<String, String> attrs) throws RemoteException, AlraNoException;

	/**
	 * Removes the user attributes.
	 * 
	 * @param userId
	 *            the user id
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void removeUserAttributes(ID<POType.User> userId) throws RemoteException, AlraNoException;

	/**
	 * List assume users.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<AssumeUserInfo> listAssumeUsers(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * List grant access users.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<AssumeUserInfo> listGrantAccessUsers(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Adds the assume user.
	 * 
	 * @param userName
	 *            the user name
	 * @param startDate
	 *            the start date
	 * @param endDate
	 *            the end date
	 * @param pref
	 *            the pref
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void addAssumeUser(String userName, Date startDate, Date endDate, UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Delete assume user.
	 * 
	 * @param userName
	 *            the user name
	 * @param pref
	 *            the pref
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void deleteAssumeUser(String userName, UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Assume user.
	 * 
	 * @param userName
	 *            the user name
	 * @param pref
	 *            the pref
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void assumeUser(String userName, UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Unassume user.
	 * 
	 * @param pref
	 *            the pref
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	void unassumeUser(UserPreference pref) throws RemoteException, AlraNoException;

	/**
	 * Gets the installed locales.
	 * 
	 * @return the installed locales
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<Locale> getInstalledLocales() throws RemoteException, AlraNoException;
	
	/**
	 * List user descendants by group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId)throws RemoteException,AlraNoException;
	
	/**
	 * List user children by group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId)throws RemoteException,AlraNoException;
	
	/**
	 * List group descendants by group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> groupId)throws RemoteException,AlraNoException;
	
	/**
	 * List group children by group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId)throws RemoteException,AlraNoException;
	
	/**
	 * List group ancestors by group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the list
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId)throws RemoteException,AlraNoException;
	
	/**
	 * Update group membership.
	 * 
	 * @param user
	 *            the user
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 */
	List<String> updateGroupMembership(String user) throws RemoteException,AlraNoException;	
	
	/**
	 * Update group membership.
	 * 
	 * @param userNames
	 *            the user names
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 */
	void updateGroupMembership(String[] userNames) throws RemoteException,AlraNoException;
	
	/**
	 * Update group membership4 all known users.
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 */
	void updateGroupMembership4AllKnownUsers() throws RemoteException,AlraNoException;
	
	/**
	 * Checks if is member of.
	 * 
	 * @param userId
	 *            the user id
	 * @param groupId
	 *            the group id
	 * 
	 * @return true, if is member of
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> groupId) throws RemoteException,AlraNoException;
	
	/**
	 * Checks if is current user member of group.
	 * 
	 * @param pref
	 *            the pref
	 * @param groupName
	 *            the group name
	 * 
	 * @return true, if is current user member of group
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	boolean isCurrentUserMemberOfGroup(UserPreference pref, String groupName)throws RemoteException,AlraNoException ;

    /**
     * Gets the users by ids.
     * 
	 * @param idlist
	 *            the ids
	 *            
     * @return the userinfo objects needed for names
	 * 
	 * @throws RemoteException
	 *             the remote exception
     */
	List<UserInfo> getUsersByIds(List<ID<POType.User>> idlist)throws RemoteException,AlraNoException;
	
    /**
     * Gets the users with either name or id.
     * 
	 * @param idsOrNames
	 *            list of id's or names
	 *            
     * @return list of UserInfo objects
	 * 
	 * @throws RemoteException
	 *             the remote exception
     */
	List<UserInfo> getOrCreateUsersByIdsOrNames(List idsOrNames)throws RemoteException,AlraNoException;
	
    /**
     * Is user an admin.
     * 
     *@param adminId
     *          id of the user
     *          
     *@return boolean
     *
	 * @throws RemoteException
	 *             the remote exception
     */
	boolean isAdminUser(ID<POType.User> adminId) throws RemoteException, AlraNoException;
}
