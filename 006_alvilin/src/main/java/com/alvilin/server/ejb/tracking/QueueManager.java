package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Public interface for the processor beans.
 *
 */
public interface QueueManager extends EJBObject
{
   /**
    * Puts a loader strategy on the queue; LoaderStrategy passes itself here to defer validation or
    * storage.
    */
   public void queueForProcessing(LoaderStrategy loaderStrategy) throws RemoteException, AlraNoException;
   /**
    * Pages through queued messages by page number and page size; browseErrorQueue does the same
    * for the error queue.
    */
   public PageOfResults browseQueue(int pageNumber, int pageSize) throws RemoteException, AlraNoException;
   public PageOfResults browseErrorQueue(int pageNumber, int pageSize) throws RemoteException, AlraNoException;
   public QueuedMessageWithData browseMessage(String messageId) throws RemoteException, AlraNoException;
   /**
    * Removal and requeue calls return an int count; the "All" forms take no ids.
    */
   public int removeMessages(String[] messageIds) throws RemoteException, AlraNoException;
   public int requeueMessages(String[] messageIds) throws RemoteException, AlraNoException;
   public int removeAllMessages() throws RemoteException, AlraNoException;
   public int requeueAllMessages() throws RemoteException, AlraNoException;
}
