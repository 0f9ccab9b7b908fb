package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain UserGroupAPIFacadeInterface instances.
 */
public interface UserGroupAPIFacadeHome extends EJBHome {

    /**
     * The container throws CreateException when it cannot make the bean.
     */
    UserGroupAPIFacadeInterface create() throws RemoteException, CreateException;
}
