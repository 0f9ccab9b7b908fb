package com.alvilin.server.ejb.expimp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain IBMInterchangeImpExpServiceInterface instances.
 */
public interface IBMInterchangeImpExpServiceHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    IBMInterchangeImpExpServiceInterface create() throws RemoteException, CreateException;
}
