package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * DataTransferInterface is used to call the data transfer SessionBean.
 *
 */
public interface DataTransferInterface extends EJBObject
{
   /**
    * Runs a data transfer; failures come back as RemoteException or AlraNoException.
    */
   public void transferData() throws RemoteException, AlraNoException;
}
