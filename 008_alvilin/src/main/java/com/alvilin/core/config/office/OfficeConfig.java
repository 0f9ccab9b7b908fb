/*
 * Wraps the nested site integration settings in one Serializable bean. The getter returns null
 * until setSharepoint is called.
 */
package com.alvilin.core.config.office;

import java.io.Serializable;

public class OfficeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private SharepointConfig sharepoint;

    public SharepointConfig getSharepoint() {
        return sharepoint;
    }

    public void setSharepoint(SharepointConfig sharepoint) {
        this.sharepoint = sharepoint;
    }
}
