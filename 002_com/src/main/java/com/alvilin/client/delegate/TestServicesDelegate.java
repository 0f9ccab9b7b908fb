/*
 * Declares a single delegate call that deletes all process instances and tasks.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;

public interface TestServicesDelegate extends AbstractDelegate {

    public void deleteAllProcessInstancesAndTasks() throws BusinessDelegateException, com.alvilin.core.AlraNoException;
}
