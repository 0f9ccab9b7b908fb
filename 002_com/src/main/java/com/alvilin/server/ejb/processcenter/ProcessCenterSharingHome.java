/*
 * Home interface whose only method, create(), returns a ProcessCenterSharing remote proxy.
 */
package com.alvilin.server.ejb.processcenter;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ProcessCenterSharingHome extends EJBHome
{
  public ProcessCenterSharing create()
    throws RemoteException, CreateException;
}
