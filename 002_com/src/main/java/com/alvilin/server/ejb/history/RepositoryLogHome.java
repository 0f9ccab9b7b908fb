/*
 * Home interface whose only method, create(), returns a RepositoryLog remote proxy.
 */
package com.alvilin.server.ejb.history;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RepositoryLogHome extends EJBHome
{
  public RepositoryLog create()
    throws RemoteException, CreateException;
}
