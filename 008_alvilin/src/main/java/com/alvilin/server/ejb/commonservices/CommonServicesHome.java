package com.alvilin.server.ejb.commonservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain CommonServices instances.
 */
public interface CommonServicesHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot supply a bean.
     */
    CommonServices create() throws RemoteException, CreateException;
}
