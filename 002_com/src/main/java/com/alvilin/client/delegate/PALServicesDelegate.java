/*
 * Declares a delegate with two calls that both take a VersioningContext: one returns a
 * WrappedState and the other starts playback. Both may throw BusinessDelegateException or
 * AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.ibm.bpm.pal.util.WrappedState;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

public interface PALServicesDelegate extends AbstractDelegate {

    public WrappedState getState(VersioningContext context) throws BusinessDelegateException, AlraNoException;

    public void executePlayback(VersioningContext context) throws BusinessDelegateException, AlraNoException;
}
