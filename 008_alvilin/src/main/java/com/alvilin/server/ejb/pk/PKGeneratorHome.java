package com.alvilin.server.ejb.pk;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PKGeneratorInterface instances.
 */
public interface PKGeneratorHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot supply a bean.
     */
    PKGeneratorInterface create() throws RemoteException, CreateException;
}
