package com.alvilin.server.ejb.palservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PALServices instances.
 */
public interface PALServicesHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    PALServices create() throws RemoteException, CreateException;
}
