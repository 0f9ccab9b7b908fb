package com.alvilin.expimp;

import com.alvilin.client.persistence.common.POType;

/**
 * A top-level object of an export XML file whose type is identified across systems by an external
 * unique id.
 */
public class RootXMLExternalIdObject extends RootXMLObject {

    private static final long serialVersionUID = 1L;

    /**
     * Set once at construction. It does not appear in the inherited toString.
     */
    private final String externalId;

    public RootXMLExternalIdObject(String xmlId, POType type, String name, String authorFolder, String externalId) {
        super(xmlId, type, name, authorFolder);
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }
}
