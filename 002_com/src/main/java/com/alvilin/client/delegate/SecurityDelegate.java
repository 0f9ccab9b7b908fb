package com.alvilin.client.delegate;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.common.AbstractDelegate;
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

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Security
 * 
 * This interface defines the methods used by the client to access the Security
 * Interface on the server side of the server.
 * 
 */
@DelegateBean(remoteInterfaceName = "com.alvilin.server.ejb.security.SecurityInterface", jndiConstant = "EJB_SECURITY")
public interface SecurityDelegate extends AbstractDelegate {
	/**
	 * Gets the id of the current logged in user.
	 * <p/>
	 * 
	 * @param preferences
	 *            the location preferences
	 * @return the user id of the current logged in user
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public ID<POType.User> getCurrentUserId(UserPreference preferences) throws AlraNoException;

	/**
	 * Gets the user name of the current logged in user.
	 * <p/>
	 * 
	 * @return the user name of the current logged in user.
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public String getCurrentUserName(UserPreference preferences) throws AlraNoException;

	/**
	 * Gets the id of the real user. Real user is the name before the user
	 * assumed an identity.
	 * <p/>
	 * 
	 * @return the id of the real logged in user.
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public ID<POType.User> getRealUserId() throws AlraNoException;

	/**
	 * Gets the user name of the real logged in user. Real user is the name
	 * before the user assumed an identity.
	 * <p/>
	 * 
	 * @return the name of the real logged in user.
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public String getRealUserName() throws AlraNoException;

	/**
	 * Prepares the session for a newly logged-in user. The strings returned are not described
	 * here. A disabled user can cause DisabledUserException.
	 */
	public List<String> initializeNewLogin(UserPreference preferences) throws DisabledUserException, AlraNoException;

	/**
	 * Retrieves a list of <code>UserInfo</code> objects based on the filter
	 * passed.
	 * <p/>
	 * 
	 * Searches for any user name match support '*' for wildcard.
	 * <p/>
	 * 
	 * @param filter
	 *            the filter to find against the user name.
	 * @return the list of <code>UserInfo</code> objects
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public ListResult<UserInfo> listUsersWithFilter(String filter) throws AlraNoException;

	/**
	 * Retrieves a list of <code>UserInfo</code> objects based on the filter
	 * passed and limit iterations.
	 * <p/>
	 * 
	 * Searches for any user name match support '*' for wildcard.
	 * <p/>
	 * 
	 * @param filter
	 *            the filter to find against the user name.
	 * @return the list of <code>UserInfo</code> objects
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public ListResult<UserInfo> listUsersWithFilter(String filter, int limit) throws AlraNoException;

	/**
	 * Retrieves a list of user names based on the filter passed.
	 * <p/>
	 * 
	 * Searches for any user name match support '*' for wildcard.
	 * <p/>
	 * 
	 * @param filter
	 *            the filter to find against the user name.
	 * @return the list of user names
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public List<String> listUserNamesWithFilter(String filter) throws AlraNoException;

	/**
	 * Retrieves a list of user names based on the filter passed and limit
	 * iterations.
	 * <p/>
	 * 
	 * Searches for any user name match support '*' for wildcard.
	 * <p/>
	 * 
	 * @param filter
	 *            the filter to find against the user name.
	 * @param limit
	 *            the maximum number of results.
	 * @return the list of user names
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public List<String> listUserNamesWithFilter(String filter, int limit) throws AlraNoException;

	/**
	 * The size argument caps the number of names. The ListResult wrapper can carry more than the
	 * bare list returned by listUserNamesWithFilter.
	 */
	public ListResult<String> listUserNamesWithFilterAndLimit(String filter, int resultsSize) throws AlraNoException;

	/**
	 * Retrieves a <code>UserGroup</code> based on the name.
	 * <p/>
	 * 
	 * @param name
	 *            the group name
	 * @return the group
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public UserGroup getGroupByName(String name) throws AlraNoException;

	/**
	 * Retrieves a <code>UserGroup</code> based on the id.
	 * <p/>
	 * 
	 * @param id
	 *            the group id
	 * @return the group
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public UserGroup getGroup(ID<POType.UserGroup> id) throws AlraNoException;

	/**
	 * Retrieves the user information for the passed in user name.
	 * <p/>
	 * 
	 * @param username
	 *            the user
	 * @return the user identification information
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public UserInfo getUserByName(String username) throws AlraNoException;

	/**
	 * The name suggests that any name without a matching user is created as well. The result is
	 * one UserInfo per name given.
	 */
	public List<UserInfo> getOrCreateUsersByNames(List<String> names) throws AlraNoException;

	/**
	 * Returns every user with no filter, so the cost grows with the size of the user registry.
	 */
	public List<UserInfo> listAllUsers() throws AlraNoException;

	/**
	 * This method synchonizes all users against the existing external user
	 * registry
	 * <p/>
	 * 
	 */
	public void syncExistingUsers() throws AlraNoException;

	/**
	 * This method synchonizes a set of users against the external user registry
	 * <p/>
	 * 
	 * @param userNames
	 *            the name of the users to synchornize
	 */
	public void syncUsers(List<String> userNames) throws AlraNoException;

	/**
	 * Combines users matched by userFilter with roles matched by roleFilter into entries for
	 * autocomplete.
	 */
	public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String userFilter, String roleFilter) throws AlraNoException;

	/**
	 * Retrieves a list of groups that the current logged in user is a member
	 * of.
	 * <p/>
	 * 
	 * @param userPreferences
	 *            determines the location of the logged in user
	 * @return the list of groups.
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public List<UserGroup> listCurrentUserGroupMemberships(UserPreference userPreferences) throws AlraNoException;

	/**
	 * Retrieves a list of groups that is immediate security group memberhips
	 * the user is a member of.
	 * <p/>
	 * 
	 * @param userPreferences
	 *            determines the location of the logged in user
	 * @return the list of groups.
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference userPreferences) throws AlraNoException;

	/**
	 * Retrieves the <code>UserInfo</code> object for a given user.
	 * <p/>
	 * 
	 * @param userId
	 *            the id of the user to lookup
	 * @param userPreferences
	 *            determines the location of the logged in user
	 * @return the the <code>UserInfo</code> object for a given user.
	 * @throws AlraNoException
	 *             if there is a configuration error
	 */
	public UserInfo getUserInformation(ID<POType.User> userId, UserPreference userPreferences) throws AlraNoException;

	/*************************** groups **********************************************/
	public List<UserGroup> listAllGroups() throws AlraNoException;

	/**
	 * Takes a server-side persistence Filter, unlike the overloads that take a name pattern
	 * string.
	 */
	public List<UserGroup> listGroups(Filter filter) throws AlraNoException;

	/**
	 * Group counterpart of listUsersWithFilter. The filter string is matched against group names.
	 */
	public ListResult<UserGroup> listGroupsWithFilter(String filter) throws AlraNoException;

	/**
	 * The limit argument caps the number of groups returned.
	 */
	public ListResult<UserGroup> listGroupsWithFilter(String filter, int limit) throws AlraNoException;

	public List<UserAttributeDefinition> listUserAttributeDefinitions() throws AlraNoException;

	/**
	 * Looks up a user attribute definition by its id. Use getUserAttributeDefinitionByName to look
	 * one up by name.
	 */
	public UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> id) throws AlraNoException;

	/**
	 * Looks up a definition by its unique name, not by its id.
	 */
	public UserAttributeDefinition getUserAttributeDefinitionByName(String name) throws AlraNoException;

	/********************* user attributes *******************************************/
	public Map<String, String> getUserAttributes(ID<POType.User> userId) throws AlraNoException;

	/**
	 * Stores the given preferences for the user with this id.
	 */
	public void setProcessUserPreferences(ID<POType.User> userId, ProcessUserPreferences preferences) throws AlraNoException;

	public ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws AlraNoException;

	/**
	 * Set user's preferred locale
	 * 
	 * @param userId
	 * @param userLocalePreferences
	 * @throws AlraNoException
	 */
	public void setUserLocalePreferences(ID<POType.User> userId, UserLocalePreferences userLocalePreferences) throws AlraNoException;

	/**
	 * Get user's preferred locale
	 * 
	 * @param userId
	 * @return UserLocalePreferences or null is they have not been set
	 * @throws AlraNoException
	 */
	public UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws AlraNoException;

	/**
	 * Writes the given map of attributes for the user.
	 */
	public void setUserAttributes(ID<POType.User> userId, Map<String, String> userAttributes) throws AlraNoException;

	/**
	 * Removes every stored attribute of the given user.
	 */
	public void removeUserAttributes(ID<POType.User> userId) throws AlraNoException;

	/********************* user assume *******************************************/
	public List<AssumeUserInfo> listAssumeUsers(UserPreference preferences) throws AlraNoException;

	/**
	 * The reverse of listAssumeUsers: lists the users who have been given access to take on the
	 * current user's identity.
	 */
	public List<AssumeUserInfo> listGrantAccessUsers(UserPreference preferences) throws AlraNoException;

	/**
	 * Allows the current user to take on the named identity between the two dates.
	 */
	public void addAssumeUser(String assumeUserName, Date startDate, Date endDate, UserPreference preferences) throws AlraNoException;

	/**
	 * Withdraws an assume permission that addAssumeUser granted earlier.
	 */
	public void deleteAssumeUser(String assumeUserName, UserPreference preferences) throws AlraNoException;

	/**
	 * After this call, getCurrentUserId and getCurrentUserName report the assumed user, while
	 * getRealUserId and getRealUserName still give the real user.
	 */
	public void assumeUser(String assumeUserName, UserPreference preferences) throws AlraNoException;

	/**
	 * Returns the session to the real user's own identity.
	 */
	public void unassumeUser(UserPreference preferences) throws AlraNoException;

	/**
	 * Lists the locales the server supports, for use in locale preferences.
	 */
	public List<Locale> getInstalledLocales() throws AlraNoException;

	/****************** user traversal *******************************************/
	/**
	 * List the users who belong to this group, traversing through all its
	 * subgroup transitively
	 * 
	 * @param groupId
	 * @return List<UserInfo>
	 * @throws AlraNoException
	 */
	public List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

	/**
	 * List the users who are directly under this group
	 * 
	 * @param groupId
	 * @return List<UserInfo>
	 * @throws AlraNoException
	 */
	public List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

	/****************** group traversal *******************************************/

	/**
	 * List all subgroups that belong to this group
	 * 
	 * @param groupId
	 * @return List<UserGroup>
	 * @throws AlraNoException
	 */
	public List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

	/**
	 * List all subgroups that belong to this group but are direct children
	 * 
	 * @param groupId
	 * @return List<UserGroup>
	 * @throws AlraNoException
	 */
	public List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

	/**
	 * List all supergroups of this group
	 * 
	 * @param groupId
	 * @return List<UserGroup>
	 * @throws AlraNoException
	 */
	public List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

	/**
	 * Joins a user to a group.
	 * 
	 * <p/>
	 * 
	 * @param group
	 * @return List<String>
	 * @throws AlraNoException
	 */
	public List<String> updateGroupMembership(String group) throws AlraNoException;

	/**
	 * This method will assign to the current user all the groups passed in
	 * through the array of strings
	 * <p/>
	 * 
	 * @param groups
	 *            an array of group names
	 * @throws AlraNoException
	 */
	public void updateGroupMembership(String[] groups) throws AlraNoException;

	/**
	 * This method will update group membership information for every known
	 * users (known meaning that we have a AlraNo UserPO for that user)
	 * <p/>
	 * 
	 * @throws AlraNoException
	 */
	public void updateGroupMembership4AllKnownUsers() throws AlraNoException;

	/*********** misc ****************************************/
	/**
	 * Is the user a member of the group or its subgroups
	 * 
	 * @param userId
	 * @param groupId
	 * 
	 * @return true if the user is a member of the group or its subgroups, false
	 *         otherwise
	 * @throws AlraNoException
	 */
	public boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> groupId) throws AlraNoException;

	/**
	 * Performs high-speed check to see if user has been given the specified
	 * role. Only works on users that have been synced to the core.
	 * <p/>
	 * 
	 * @param preferences
	 * @param roleName
	 * @throws AlraNoException
	 */
	boolean isCurrentUserMemberOfGroup(UserPreference preferences, String roleName) throws AlraNoException;

	/**
	 * Fetches users in bulk by id; the result is a list of UserInfo.
	 */
	public List<UserInfo> getUsersByIds(List<ID<POType.User>> ids) throws AlraNoException;

	/**
	 * Reports whether the user with this id has admin rights.
	 */
	public boolean isAdminUser(ID<POType.User> userId) throws AlraNoException;

	/**
	 * The list is raw and may mix ID values and name strings. The name suggests users not found
	 * are created.
	 */
	public List<UserInfo> getOrCreateUsersByIdsOrNames(List idsOrNames) throws AlraNoException;
}
