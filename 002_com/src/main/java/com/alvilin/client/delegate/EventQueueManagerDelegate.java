/*
 * Declares client calls on the error queue: browsing it a page at a time, and removing or
 * requeueing messages either by their String IDs or all at once.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;

public interface EventQueueManagerDelegate extends AbstractDelegate {

    public PageOfResults browseErrorQueue(int pageNumber, int pageSize) throws BusinessDelegateException, AlraNoException;

    public int removeMessages(String[] messageIDs) throws BusinessDelegateException, AlraNoException;

    public int requeueMessages(String[] messageIDs) throws BusinessDelegateException, AlraNoException;

    public int removeAllMessages() throws BusinessDelegateException, AlraNoException;

    /**
     * The same two exceptions as its siblings, the second written with its full package name.
     */
    public int requeueAllMessages() throws BusinessDelegateException, com.alvilin.core.AlraNoException;
}
