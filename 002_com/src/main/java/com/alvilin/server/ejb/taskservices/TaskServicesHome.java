package com.alvilin.server.ejb.taskservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain TaskServicesInterface instances.
 */
public interface TaskServicesHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    TaskServicesInterface create() throws RemoteException, CreateException;
}
