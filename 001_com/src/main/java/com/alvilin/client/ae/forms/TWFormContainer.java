/*
 * Interface requiring implementers to provide a single no-argument close operation.
 */
package com.alvilin.client.ae.forms;

public interface TWFormContainer
{
    void close();
}
