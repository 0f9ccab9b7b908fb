/*
 * Declares client calls for maintaining internal groups: creating, updating and deleting them and
 * changing their members, which are users or other groups. Members are added or removed one at a
 * time, set as a whole collection, or added in bulk as a list of pairs.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import java.util.Collection;
import java.util.List;

public interface InternalGroupsDelegate extends AbstractDelegate {

    /**
     * Create and update take and return a whole UserGroup, while delete works from an id alone.
     */
    public com.alvilin.client.persistence.UserGroup createInternalGroup( UserGroup userGroup ) throws BusinessDelegateException, AlraNoException;

    public com.alvilin.client.persistence.UserGroup updateInternalGroup( UserGroup userGroup ) throws BusinessDelegateException, AlraNoException;

    public void deleteInternalGroup( ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    /**
     * The two ids carry different ID type parameters, so swapping the user id and the group id
     * does not compile.
     */
    public void addUserToInternalGroup( ID<POType.User> userId, ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    /**
     * The same call with the cache reset chosen by the caller; the two-argument form leaves that
     * choice to the implementation.
     */
    public void addUserToInternalGroup( ID<POType.User> userId, ID<POType.UserGroup> internalGroupId , boolean doCacheReset ) throws BusinessDelegateException, AlraNoException;

    public void removeUserFromInternalGroup( ID<POType.User> userId, ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    public void removeUserFromInternalGroup( ID<POType.User> userId, ID<POType.UserGroup> internalGroupId , boolean doCacheReset ) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes the whole collection of user ids at once, unlike the add and remove calls, which take
     * one user each.
     */
    public void setUserMembersForInternalGroup( Collection<ID<POType.User>> userIds, ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    /**
     * Both arguments are ID<POType.UserGroup>, so the compiler cannot catch a swap: the first is
     * the member group, the second the internal group.
     */
    public void addGroupToInternalGroup( ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    public void addGroupToInternalGroup( ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset ) throws BusinessDelegateException, AlraNoException;

    public void removeGroupFromInternalGroup( ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    public void removeGroupFromInternalGroup( ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId , boolean doCacheReset) throws BusinessDelegateException, AlraNoException;

    public void setGroupMembersForInternalGroup( Collection<ID<POType.UserGroup>> groupIds, ID<POType.UserGroup> internalGroupId ) throws BusinessDelegateException, AlraNoException;

    /**
     * Each pair holds two group ids, member first and parent second, as the parameter name gives
     * them.
     */
    public void addGroupsToInternalGroups( List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs ) throws BusinessDelegateException, AlraNoException;
}
