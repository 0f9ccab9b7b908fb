/*
 * Client-side lookups of users and user groups: by name or numeric id, as whole lists with or
 * without a filter, the current user, the members of a role and a user's group memberships. Each
 * method can fail with BusinessDelegateException or AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;

public interface UserGroupAPIFacadeDelegate extends AbstractDelegate {

    public com.alvilin.psapi.data.User findUserByName(String username) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.User findUserById(java.math.BigDecimal userId) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.UserGroup findUserGroupByName(String userGroupName) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.UserGroup findUserGroupById(java.math.BigDecimal userGroupId) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserGroups() throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    /**
     * Group filtering takes a persistence Filter object, whereas user filtering below takes a
     * plain string.
     */
    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserGroupsByFilter(com.alvilin.server.ejb.persistence.Filter filter) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.User> getUsers() throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.User> getUsersByFilter(String filter) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.User getCurrentUser() throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    /**
     * Returns only the numeric user ids of the role, whereas getRoleUsers returns the User
     * objects.
     */
    public java.util.Collection<java.math.BigDecimal> getRoleUserIds(java.math.BigDecimal roleId) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.User> getRoleUsers(java.math.BigDecimal roleId) throws BusinessDelegateException, com.alvilin.core.AlraNoException;

    /**
     * Returns the groups that the user with this numeric id belongs to.
     */
    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserMemberships(java.math.BigDecimal userId) throws BusinessDelegateException, com.alvilin.core.AlraNoException;
}
