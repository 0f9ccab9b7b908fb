package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain AuthorizationAPIFacadeInterface instances.
 */
public interface AuthorizationAPIFacadeHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    AuthorizationAPIFacadeInterface create() throws RemoteException, CreateException;
}
