package com.alvilin.server.ejb.environment;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain EnvironmentServices instances.
 */
public interface EnvironmentServicesHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    EnvironmentServices create() throws RemoteException, CreateException;
}
