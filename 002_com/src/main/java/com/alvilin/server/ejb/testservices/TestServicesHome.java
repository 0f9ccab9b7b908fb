package com.alvilin.server.ejb.testservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain TestServices instances.
 */
public interface TestServicesHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    TestServices create() throws RemoteException, CreateException;
}
