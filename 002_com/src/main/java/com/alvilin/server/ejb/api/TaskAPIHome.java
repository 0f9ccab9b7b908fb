package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain TaskAPIInterface instances.
 */
public interface TaskAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    TaskAPIInterface create() throws RemoteException, CreateException;
}
