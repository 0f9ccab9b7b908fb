package com.alvilin.client.ae.server;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;

import alrano.ae.product.IConnectionStatusProvider;

/**
 * Delegates every call to the repository server node held by AlraNoLibraryModel, so status and
 * listeners always reflect that node rather than any state kept here.
 */
public class ConnectionStatusProvider implements IConnectionStatusProvider
{
    public ConnectionStatus getStatus()
    {
        return AlraNoLibraryModel.getRepositoryServerNode().getStatus();
    }

    public String getConnectionName()
    {
        return AlraNoLibraryModel.getRepositoryServerNode().getConnectionName();
    }

    public String getStatusDescription()
    {
        return AlraNoLibraryModel.getRepositoryServerNode().getStatusDescription();
    }

    /**
     * The listener is stored on the repository server node, so it must be removed there through
     * removeConnectionStatusChangeListener to stop notifications.
     */
    public void addConnectionStatusChangeListener(Runnable listener)
    {
        AlraNoLibraryModel.getRepositoryServerNode().addConnectionStatusChangeListener(listener);
    }

    public void removeConnectionStatusChangeListener(Runnable listener)
    {
        AlraNoLibraryModel.getRepositoryServerNode().removeConnectionStatusChangeListener(listener);
    }
}
