package com.alvilin.server.ejb.expimp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ExportImportServiceInterface instances.
 */
public interface ExportImportServiceHome extends EJBHome {

    /**
     * CreateException signals that the container could not create the bean; RemoteException
     * signals a transport failure.
     */
    ExportImportServiceInterface create() throws RemoteException, CreateException;
}
