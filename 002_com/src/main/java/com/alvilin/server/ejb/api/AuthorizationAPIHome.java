package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain AuthorizationAPIInterface instances.
 */
public interface AuthorizationAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    AuthorizationAPIInterface create() throws RemoteException, CreateException;
}
