package com.alvilin.server.ejb.palservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PALActions instances.
 */
public interface PALActionsHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    PALActions create() throws RemoteException, CreateException;
}
