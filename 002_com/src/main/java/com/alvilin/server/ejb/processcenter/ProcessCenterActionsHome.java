/*
 * Home interface whose only method, create(), returns a ProcessCenterActions remote proxy.
 */
package com.alvilin.server.ejb.processcenter;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ProcessCenterActionsHome extends EJBHome
{
  public ProcessCenterActions create()
    throws RemoteException, CreateException;
}
