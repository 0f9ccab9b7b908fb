package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * The Interface TemporaryGroups.
 */
public interface TemporaryGroups extends EJBObject {

	/**
	 * Creates the temporary group.
	 * 
	 * @param newGroup
	 *            the new group
	 * @param users
	 *            the users
	 * @param groups
	 *            the groups
	 * 
	 * @return the user group
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	UserGroup createTemporaryGroup(UserGroup newGroup, List<Object> users, List<ID<POType.UserGroup>> groups) throws RemoteException,AlraNoException;

	/**
	 * Delete temporary group.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 * @throws AlraNoException
	 *             the team works exception
	 */
	public void deleteTemporaryGroup(ID<POType.UserGroup> groupId)throws RemoteException,AlraNoException;
}
