package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain TemporaryGroups instances.
 */
public interface TemporaryGroupsHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    TemporaryGroups create() throws RemoteException, CreateException;
}
