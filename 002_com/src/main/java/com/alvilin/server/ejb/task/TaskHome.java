package com.alvilin.server.ejb.task;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain TaskInterface instances.
 */
public interface TaskHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    TaskInterface create() throws RemoteException, CreateException;
}
