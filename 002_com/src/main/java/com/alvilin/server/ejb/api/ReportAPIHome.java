package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ReportAPIInterface instances.
 */
public interface ReportAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    ReportAPIInterface create() throws RemoteException, CreateException;
}
