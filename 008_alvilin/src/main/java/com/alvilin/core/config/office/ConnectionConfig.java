/*
 * Serializable bean holding a server URL and a flag that marks the default connection.
 */
package com.alvilin.core.config.office;

import java.io.Serializable;

/**
 * A SharePoint server; the default connection is used for new diagrams.
 */
public class ConnectionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    /**
     * Nothing here keeps the flag unique, so several entries of a connection array may all set it.
     */
    private boolean defaultConnection;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDefaultConnection() {
        return defaultConnection;
    }

    public void setDefaultConnection(boolean defaultConnection) {
        this.defaultConnection = defaultConnection;
    }
}
