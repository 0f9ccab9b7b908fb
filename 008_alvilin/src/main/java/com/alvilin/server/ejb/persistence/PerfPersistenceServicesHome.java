package com.alvilin.server.ejb.persistence;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PerfPersistenceServices instances.
 */
public interface PerfPersistenceServicesHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot supply a bean.
     */
    PerfPersistenceServices create() throws RemoteException, CreateException;
}
