package com.alvilin.server.ejb.bpd;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BPDEngineServices instances.
 */
public interface BPDEngineServicesHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BPDEngineServices create() throws RemoteException, CreateException;
}
