package com.alvilin.server.ejb.migration;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home used to obtain InstanceMigration beans.
 */
public interface InstanceMigrationHome extends EJBHome
{
    /**
     * Every remote call through the bean can throw RemoteException, so callers must handle it as
     * well as AlraNoException.
     */
    public InstanceMigration create() throws RemoteException, CreateException;
}
