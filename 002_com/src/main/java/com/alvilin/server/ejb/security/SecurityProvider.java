/*
 * Remote EJB interface over provider users: it saves and deletes them and looks them up by ID, by
 * user name, or by a filter string. Every call can throw RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import java.util.List;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SecurityProvider bean.
 */
public interface SecurityProvider extends EJBObject {

    public ProviderUser saveProviderUser(ProviderUser user) throws RemoteException, AlraNoException;

    public void deleteProviderUser(ID<POType.ProviderUser> userId) throws RemoteException, AlraNoException;

    public ProviderUser getProviderUser(ID<POType.ProviderUser> userId) throws RemoteException, AlraNoException;

    public ProviderUser getProviderUserByName(String userName) throws RemoteException, AlraNoException;

    /**
     * The filter is a plain String, and the matching provider users come back as a List.
     */
    public List<ProviderUser> listProviderUsersWithFilter(String filter) throws RemoteException, AlraNoException;
}
