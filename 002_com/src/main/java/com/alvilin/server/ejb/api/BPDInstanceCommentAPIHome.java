package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BPDInstanceCommentAPIInterface instances.
 */
public interface BPDInstanceCommentAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BPDInstanceCommentAPIInterface create() throws RemoteException, CreateException;
}
