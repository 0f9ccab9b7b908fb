/*
 * Remote EJB view over RuntimeError records: list them all, find one by a long id or by a
 * BPDInstance ID, insert, delete, and format a message from a key and its parameters.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RuntimeErrorAPIInterface bean.
 */
public interface RuntimeErrorAPIInterface extends EJBObject {

    public RuntimeError[] findAllErrors() throws RemoteException, AlraNoException;

    public RuntimeError findErrorById(long errId) throws RemoteException, AlraNoException;

    /**
     * Returns a single RuntimeError for the instance, not an array.
     */
    public RuntimeError findErrorByInstanceId(ID<POType.BPDInstance> instanceId) throws RemoteException, AlraNoException;

    public void insertError(RuntimeError err) throws RemoteException, AlraNoException;

    public void deleteError(long errId) throws RemoteException, AlraNoException;

    /**
     * Unlike the other methods, it returns message text rather than RuntimeError records, with the
     * parameters passed as a String array.
     */
    public String formatMessage(String key, String[] params) throws RemoteException, AlraNoException;
}
