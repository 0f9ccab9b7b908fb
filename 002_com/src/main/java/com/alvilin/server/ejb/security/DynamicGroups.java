/*
 * Remote EJB interface over dynamic groups: one call finds the DynamicGroup for a UserGroup, the
 * other refreshes a DynamicGroup's membership, and both can throw RemoteException or
 * AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.DynamicGroup;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the DynamicGroups bean.
 */
public interface DynamicGroups extends EJBObject {

    public void refreshGroupMembership(DynamicGroup group) throws RemoteException, AlraNoException;

    public DynamicGroup retrieveDynamicGroup(UserGroup group) throws RemoteException, AlraNoException;
}
