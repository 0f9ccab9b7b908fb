package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ServerInfoAPIFacadeInterface instances.
 */
public interface ServerInfoAPIFacadeHome extends EJBHome {

    /**
     * The container throws CreateException when it cannot make the bean.
     */
    ServerInfoAPIFacadeInterface create() throws RemoteException, CreateException;
}
