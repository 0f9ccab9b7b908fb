package com.alvilin.server.ejb.office;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain OfficeServices instances.
 */
public interface OfficeServicesHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    OfficeServices create() throws RemoteException, CreateException;
}
