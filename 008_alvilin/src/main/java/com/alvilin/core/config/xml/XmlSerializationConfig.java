/*
 * Serializable bean with one string setting, the default namespace URI, stored as given and null
 * until set.
 */
package com.alvilin.core.config.xml;

import java.io.Serializable;

public class XmlSerializationConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String defaultNamespaceUri;

    public String getDefaultNamespaceUri() {
        return defaultNamespaceUri;
    }

    public void setDefaultNamespaceUri(String defaultNamespaceUri) {
        this.defaultNamespaceUri = defaultNamespaceUri;
    }
}
