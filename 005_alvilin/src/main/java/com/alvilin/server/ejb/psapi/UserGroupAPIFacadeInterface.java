/*
 * Remote view of the user and group facade, obtained from UserGroupAPIFacadeHome.create(). It
 * offers lookups of users and groups by name or BigDecimal id, full and filtered listings, the
 * current user, the members of a role and the groups of a user. Types are written fully qualified,
 * so the file imports only RMI and EJB types.
 */
package com.alvilin.server.ejb.psapi;


import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the UserGroupAPIFacadeInterface bean.
 */
public interface UserGroupAPIFacadeInterface extends EJBObject {

    public com.alvilin.psapi.data.User findUserByName(String username) throws RemoteException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.User findUserById(java.math.BigDecimal userId) throws RemoteException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.UserGroup findUserGroupByName(String userGroupName) throws RemoteException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.UserGroup findUserGroupById(java.math.BigDecimal userGroupId) throws RemoteException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserGroups() throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Groups are filtered by a persistence Filter object, while getUsersByFilter takes a plain
     * String.
     */
    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserGroupsByFilter(com.alvilin.server.ejb.persistence.Filter filter) throws RemoteException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.User> getUsers() throws RemoteException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.User> getUsersByFilter(String filter) throws RemoteException, com.alvilin.core.AlraNoException;

    public com.alvilin.psapi.data.User getCurrentUser() throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Returns only the ids of a role's users; getRoleUsers returns the User objects themselves.
     */
    public java.util.Collection<java.math.BigDecimal> getRoleUserIds(java.math.BigDecimal roleId) throws RemoteException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.User> getRoleUsers(java.math.BigDecimal roleId) throws RemoteException, com.alvilin.core.AlraNoException;

    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserMemberships(java.math.BigDecimal userId) throws RemoteException, com.alvilin.core.AlraNoException;
}
