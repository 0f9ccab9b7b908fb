/*
 * Home interface for the trace bean; create() returns a remote Trace or throws CreateException.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for TraceBean
 *
 */
public interface TraceHome extends EJBHome
{
   public Trace create() throws RemoteException, CreateException;
}
