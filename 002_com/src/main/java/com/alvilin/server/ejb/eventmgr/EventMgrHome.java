package com.alvilin.server.ejb.eventmgr;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain EventMgrInterface instances.
 */
public interface EventMgrHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    EventMgrInterface create() throws RemoteException, CreateException;
}
