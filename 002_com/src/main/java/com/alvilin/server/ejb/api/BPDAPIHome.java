package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BPDAPIInterface instances.
 */
public interface BPDAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BPDAPIInterface create() throws RemoteException, CreateException;
}
