package com.alvilin.server.ejb.reflection;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ReflectionServices instances.
 */
public interface ReflectionServicesHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    ReflectionServices create() throws RemoteException, CreateException;
}
