package com.alvilin.server.ejb.runtime;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain RuntimeServices instances.
 */
public interface RuntimeServicesHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    RuntimeServices create() throws RemoteException, CreateException;
}
