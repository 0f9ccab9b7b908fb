package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BPDInstanceAPIInterface instances.
 */
public interface BPDInstanceAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BPDInstanceAPIInterface create() throws RemoteException, CreateException;
}
