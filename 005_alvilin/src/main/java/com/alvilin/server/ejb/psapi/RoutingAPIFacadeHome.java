package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain RoutingAPIFacadeInterface instances.
 */
public interface RoutingAPIFacadeHome extends EJBHome {

    /**
     * Fails with CreateException when the container cannot provide a bean.
     */
    RoutingAPIFacadeInterface create() throws RemoteException, CreateException;
}
