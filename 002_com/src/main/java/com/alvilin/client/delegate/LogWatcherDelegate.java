/*
 * Declares client calls to read log files: the tail of one named log filtered by a search string,
 * the names of all logs, and setting the empty-log message.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

public interface LogWatcherDelegate extends AbstractDelegate {

    public String[] getLogTail(String logName, String searchFor, int lines) throws BusinessDelegateException, AlraNoException;

    public String[] getAllLogs() throws BusinessDelegateException, AlraNoException;

    public void setEmptyLogMsg(String emptyLogMsg) throws BusinessDelegateException, AlraNoException;
}
