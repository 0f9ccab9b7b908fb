/*
 * Remote EJB interface that creates, updates and deletes internal groups and edits which users and
 * which other groups they hold. It offers single adds and removes, whole collections for one
 * group, and a batch of pairs across groups. Every method can throw RemoteException or
 * AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.Pair;
import java.util.Collection;
import java.util.List;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the InternalGroups bean.
 */
public interface InternalGroups extends EJBObject {

    /**
     * Create and update each take a UserGroup and return a UserGroup, while delete takes only the
     * group's ID.
     */
    public com.alvilin.client.persistence.UserGroup createInternalGroup(UserGroup userGroup) throws RemoteException, AlraNoException;

    public com.alvilin.client.persistence.UserGroup updateInternalGroup(UserGroup userGroup) throws RemoteException, AlraNoException;

    public void deleteInternalGroup(ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    /**
     * This form has no doCacheReset flag; the overload below takes it explicitly.
     */
    public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;

    public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;

    /**
     * Takes all the user IDs for the group in one collection rather than one user per call.
     */
    public void setUserMembersForInternalGroup(Collection<ID<POType.User>> userIds, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    /**
     * Both arguments are ID<POType.UserGroup>: the first is the member group and the second the
     * internal group it joins, so swapping them still compiles.
     */
    public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;

    /**
     * As with adding, the member group comes first and the internal group second, and both have
     * the same ID type.
     */
    public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;

    public void setGroupMembersForInternalGroup(Collection<ID<POType.UserGroup>> groupIds, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;

    /**
     * Going by the name memberParentPairs, each pair holds a member group ID first and a parent
     * group ID second, so many group-in-group links go in one call.
     */
    public void addGroupsToInternalGroups(List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs) throws RemoteException, AlraNoException;
}
