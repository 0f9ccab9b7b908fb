/*
 * Client-side contract that asks the server for the database's current date.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

public interface ServerInfoAPIFacadeDelegate extends AbstractDelegate {

    public java.util.Date getDatabaseDate() throws BusinessDelegateException, AlraNoException;
}
