package com.alvilin.server.ejb.userstatus;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain UserStatusServices instances.
 */
public interface UserStatusServicesHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    UserStatusServices create() throws RemoteException, CreateException;
}
