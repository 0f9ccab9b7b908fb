package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

/**
 * The annotation names the JNDI constant and remote interface tied to this delegate. The int
 * results of the bulk methods come from the server unchanged.
 */
@DelegateBean(jndiConstant = "EJB_QUEUE_MANAGER", remoteInterfaceName = "com.alvilin.server.ejb.tracking.QueueManager")
public interface QueueManagerDelegate
    extends AbstractDelegate
{

  /**
   * Returns a page from the error queue.
   */
  public PageOfResults browseErrorQueue(int pageNum, int numPerPage) throws AlraNoException;


  /**
   * Returns a selected page from the non-error queue.
   */
  public PageOfResults browseQueue(int pageNum, int numPerPage) throws AlraNoException;


  /**
   * Removes the specified messages.
   */
  public int removeMessages(String[] messageIds) throws AlraNoException;


  /**
   * Requeues the specified messages.
   */
  public int requeueMessages(String[] messageIds) throws AlraNoException;


  /**
   * Returns the full details about a single message
   */
  public QueuedMessageWithData browseMessage(String messageId) throws AlraNoException;


  /**
   * Removes all messages
   */
  public int removeAllMessages() throws AlraNoException;


  /**
   * Requeues all messages.
   */
  public int requeueAllMessages() throws AlraNoException;


  /**
   * Queues the given loader strategy for processing.
   */
  public void queueForProcessing(LoaderStrategy loaderStrategy) throws AlraNoException;
}
