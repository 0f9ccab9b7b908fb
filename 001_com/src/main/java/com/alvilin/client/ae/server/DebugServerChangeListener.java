/*
 * Callback run when the debug server changes; it receives the previous ServerNode.
 */
package com.alvilin.client.ae.server;

public interface DebugServerChangeListener
{
    void debugServerChanged(ServerNode previousDebugServer);
}
