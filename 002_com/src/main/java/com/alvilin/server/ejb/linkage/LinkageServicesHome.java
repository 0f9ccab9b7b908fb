/*
 * Home interface whose only method, create(), returns a LinkageServices remote proxy.
 */
package com.alvilin.server.ejb.linkage;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface LinkageServicesHome extends EJBHome
{
  public LinkageServices create()
    throws RemoteException, CreateException;
}
