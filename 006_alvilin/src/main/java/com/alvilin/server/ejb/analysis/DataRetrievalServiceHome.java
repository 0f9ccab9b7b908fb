/*
 * Home interface whose create() returns a remote DataRetrievalService or throws CreateException.
 */
package com.alvilin.server.ejb.analysis;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface DataRetrievalServiceHome extends javax.ejb.EJBHome {

   public DataRetrievalService create() throws RemoteException, CreateException;

}
