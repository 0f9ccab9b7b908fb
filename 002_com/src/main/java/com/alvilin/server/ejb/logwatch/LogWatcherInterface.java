/*
 * Remote EJB view of server logs, obtained from LogWatcherHome.create(); results come back as
 * String arrays, and every call can throw RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.logwatch;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the LogWatcherInterface bean.
 */
public interface LogWatcherInterface extends EJBObject {

    public String[] getLogTail(String logName, String searchFor, int lines) throws RemoteException, AlraNoException;

    public String[] getAllLogs() throws RemoteException, AlraNoException;

    public void setEmptyLogMsg(String emptyLogMsg) throws RemoteException, AlraNoException;
}
