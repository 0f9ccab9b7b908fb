/*
 * Home interface whose only method, create(), returns an OSLCServices remote proxy.
 */
package com.alvilin.server.ejb.oslc;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface OSLCServicesHome extends EJBHome
{
  public OSLCServices create() throws RemoteException, CreateException;
}
