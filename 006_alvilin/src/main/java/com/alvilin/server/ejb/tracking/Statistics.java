/*
 * Remote interface with one call, getCounts(), which returns RecordCounts or fails with
 * RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.statistics.RecordCounts;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface Statistics extends EJBObject {
   public RecordCounts getCounts() throws RemoteException, AlraNoException;

}
