/*
 * Declares two client calls on dynamic groups: refreshing a group's membership, and getting the
 * DynamicGroup for a persistence-side UserGroup.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.AlraNoException;

public interface DynamicGroupsDelegate extends AbstractDelegate {

    public void refreshGroupMembership(DynamicGroup group) throws BusinessDelegateException, AlraNoException;

    public DynamicGroup retrieveDynamicGroup(UserGroup group) throws BusinessDelegateException, AlraNoException;
}
