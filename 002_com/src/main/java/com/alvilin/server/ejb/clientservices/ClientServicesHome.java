package com.alvilin.server.ejb.clientservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ClientServices instances.
 */
public interface ClientServicesHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    ClientServices create() throws RemoteException, CreateException;
}
