package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain SearchAPIFacadeInterface instances.
 */
public interface SearchAPIFacadeHome extends EJBHome {

    /**
     * Fails with CreateException when the container cannot provide a bean.
     */
    SearchAPIFacadeInterface create() throws RemoteException, CreateException;
}
