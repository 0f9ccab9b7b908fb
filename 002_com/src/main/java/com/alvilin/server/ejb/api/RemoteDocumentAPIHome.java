package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain RemoteDocumentAPIInterface instances.
 */
public interface RemoteDocumentAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    RemoteDocumentAPIInterface create() throws RemoteException, CreateException;
}
