package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BPDDocumentAPIInterface instances.
 */
public interface BPDDocumentAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BPDDocumentAPIInterface create() throws RemoteException, CreateException;
}
