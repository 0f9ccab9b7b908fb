/*
 * Home interface for the data transfer bean; create() returns a DataTransferInterface, whose
 * transferData() runs one transfer.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for DataTransferBean
 *
 */
public interface DataTransferHome extends EJBHome
{
   public DataTransferInterface create() throws RemoteException, CreateException;
}
