package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.core.config.TWConfiguration;

/**
 * Checks the value to see if it exists on the server.  The URL is given
 * as follows:
 * {alrano-webapp-prefix}/{value}
 */
public class ServerImagePropertyEditor extends ServerURLPropertyEditor {

    public ServerImagePropertyEditor() {
    }

    /**
     * Provide the url root for this image editor: the Alrano webapp prefix.
     * @return
     */
    protected String getURLRoot() {
        // Unlike the parent class, images are resolved directly under the webapp root, with no
        // "/html/" segment.
        return TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix() + "/";
    }

}
