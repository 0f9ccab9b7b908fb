/*
 * Home interface whose create() returns a remote RepresentationManagerServices or throws
 * CreateException.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RepresentationManagerServicesHome extends EJBHome {
   public RepresentationManagerServices create() throws RemoteException, CreateException;
}
