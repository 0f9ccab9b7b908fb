package com.alvilin.server.ejb.externalclient;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ExternalClientServices instances.
 */
public interface ExternalClientServicesHome extends EJBHome {

    /**
     * Fails with CreateException when the container cannot provide a bean.
     */
    ExternalClientServices create() throws RemoteException, CreateException;
}
