package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain SecurityInterface instances.
 */
public interface SecurityHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    SecurityInterface create() throws RemoteException, CreateException;
}
