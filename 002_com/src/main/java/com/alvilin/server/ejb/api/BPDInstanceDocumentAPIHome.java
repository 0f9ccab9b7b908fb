package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BPDInstanceDocumentAPIInterface instances.
 */
public interface BPDInstanceDocumentAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BPDInstanceDocumentAPIInterface create() throws RemoteException, CreateException;
}
