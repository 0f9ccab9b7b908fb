package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ProcessSearchAPIInterface instances.
 */
public interface ProcessSearchAPIHome extends EJBHome {

    /**
     * Fails with CreateException when the container cannot provide a bean.
     */
    ProcessSearchAPIInterface create() throws RemoteException, CreateException;
}
