/*
 * Declares storage of RuntimeError records: listing all of them as an array, finding one by
 * numeric id or by BPD instance ID, inserting, and deleting by id, plus formatting a message from
 * a key and string parameters.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

public interface RuntimeErrorAPIDelegate extends AbstractDelegate {

    public RuntimeError[] findAllErrors() throws BusinessDelegateException, AlraNoException;

    public RuntimeError findErrorById(long errId) throws BusinessDelegateException, AlraNoException;

    public RuntimeError findErrorByInstanceId(ID<POType.BPDInstance> instanceId) throws BusinessDelegateException, AlraNoException;

    public void insertError(RuntimeError err) throws BusinessDelegateException, AlraNoException;

    /**
     * Deletion goes by the same numeric id that findErrorById takes.
     */
    public void deleteError(long errId) throws BusinessDelegateException, AlraNoException;

    public String formatMessage(String key, String[] params) throws BusinessDelegateException, AlraNoException;
}
