package com.alvilin.server.ejb.persistence;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PersistenceServices instances.
 */
public interface PersistenceServicesHome extends EJBHome {

    /**
     * Remote references come only from the container through this method, never from constructing
     * the bean.
     */
    PersistenceServices create() throws RemoteException, CreateException;
}
