/*
 * Remote EJB view of the event error queue, obtained from EventQueueManagerHome.create(): it pages
 * through the queue, and its remove and requeue calls, by message ids or all at once, return an
 * int count.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the EventQueueManager bean.
 */
public interface EventQueueManager extends EJBObject {

    public PageOfResults browseErrorQueue(int pageNumber, int pageSize) throws RemoteException, AlraNoException;

    public int removeMessages(String[] messageIDs) throws RemoteException, AlraNoException;

    public int requeueMessages(String[] messageIDs) throws RemoteException, AlraNoException;

    public int removeAllMessages() throws RemoteException, AlraNoException;

    public int requeueAllMessages() throws RemoteException, com.alvilin.core.AlraNoException;
}
