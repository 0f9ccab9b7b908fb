package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

/**
 * Interface to handle making the actual remote (if necessary) calls to the
 * corresponding server-side session bean.
 */
@DelegateBean(
    jndiConstant="EJB_TRACE",
    remoteInterfaceName="com.alvilin.server.ejb.tracking.Trace"
)
public interface TraceDelegate extends AbstractDelegate
{

    /**
     * Begin tracing of a received document.
     */
    com.alvilin.client.persistence.common.ID received(Integer type, String synchronizationId) throws AlraNoException;

    /**
     * Delete a trace record by id.
     */
    void deleteTraceRecord(ID recordId) throws AlraNoException;

    /**
     * Mark a document as done being received.
     */
    void receiveCompleted(ID recordId) throws AlraNoException;

    /**
     * Mark a document as done being validated.
     */
    void validated(ID recordId, boolean valid) throws AlraNoException;

    /**
     * Mark a document as done being loaded.
     */
    void loaded(ID recordId, boolean success) throws AlraNoException;

    /**
     * Mark a document as deleted.
     */
    void deleted(ID recordId) throws AlraNoException;

    /**
     * Mark a document as requeued.
     */
    void requeued(ID recordId) throws AlraNoException;

}
