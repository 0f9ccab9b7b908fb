/*
 * Home interface whose create() returns a remote Statistics or throws CreateException.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface StatisticsHome extends EJBHome
{
   public Statistics create() throws RemoteException, CreateException;
}
