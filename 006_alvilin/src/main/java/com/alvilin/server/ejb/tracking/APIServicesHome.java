/*
 * Home interface whose create() returns a remote APIServicesInterface or throws CreateException.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface APIServicesHome extends EJBHome
{
   public APIServicesInterface create() throws RemoteException, CreateException;
}
