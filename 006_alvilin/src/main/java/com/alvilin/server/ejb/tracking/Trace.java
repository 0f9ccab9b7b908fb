/*
 * Remote interface for tracing a load. received() takes a type and a name and returns an ID. The
 * other methods take that ID to record validation, loading, deletion and requeueing, or to delete
 * the trace record.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Wrapper over TraceInterface.
 *
 */
public interface Trace extends EJBObject
{


   public ID received(Integer type, String name) throws RemoteException, AlraNoException;
   public void receiveCompleted(ID id) throws RemoteException, AlraNoException;
   public void validated(ID id, boolean valid) throws RemoteException, AlraNoException;
   public void loaded(ID id, boolean success) throws RemoteException, AlraNoException;
   public void deleted(ID id) throws RemoteException, AlraNoException;
   public void requeued(ID id) throws RemoteException, AlraNoException;
   public void deleteTraceRecord(ID id) throws RemoteException, AlraNoException;
}
