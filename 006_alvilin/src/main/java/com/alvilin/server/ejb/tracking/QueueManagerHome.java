/*
 * Home interface whose create() returns a remote QueueManager or throws CreateException.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface QueueManagerHome extends EJBHome
{
   public QueueManager create() throws RemoteException, CreateException;
}
