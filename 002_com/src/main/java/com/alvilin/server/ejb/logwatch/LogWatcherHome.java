package com.alvilin.server.ejb.logwatch;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain LogWatcherInterface instances.
 */
public interface LogWatcherHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    LogWatcherInterface create() throws RemoteException, CreateException;
}
