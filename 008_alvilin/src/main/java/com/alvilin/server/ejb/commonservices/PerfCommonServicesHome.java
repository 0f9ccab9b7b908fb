package com.alvilin.server.ejb.commonservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain PerfCommonServices instances.
 */
public interface PerfCommonServicesHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot supply a bean.
     */
    PerfCommonServices create() throws RemoteException, CreateException;
}
