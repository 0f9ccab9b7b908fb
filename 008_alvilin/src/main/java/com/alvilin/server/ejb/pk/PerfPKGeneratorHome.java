package com.alvilin.server.ejb.pk;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PerfPKGeneratorInterface instances.
 */
public interface PerfPKGeneratorHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot supply a bean.
     */
    PerfPKGeneratorInterface create() throws RemoteException, CreateException;
}
