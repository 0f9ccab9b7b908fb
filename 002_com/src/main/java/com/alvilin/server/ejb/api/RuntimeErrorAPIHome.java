package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain RuntimeErrorAPIInterface instances.
 */
public interface RuntimeErrorAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    RuntimeErrorAPIInterface create() throws RemoteException, CreateException;
}
