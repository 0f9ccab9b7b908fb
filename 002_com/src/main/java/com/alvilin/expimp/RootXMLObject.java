package com.alvilin.expimp;

import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * Describes one top-level object of an export XML file: its id in the file, its type, its name
 * and the folder it was authored in.
 */
public class RootXMLObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All fields are set once in the constructor.
     */
    private final String xmlId;
    private final POType type;
    private final String name;
    private final String authorFolder;

    public RootXMLObject(String xmlId, POType type, String name, String authorFolder) {
        this.xmlId = xmlId;
        this.type = type;
        this.name = name;
        this.authorFolder = authorFolder;
    }

    public String getXmlId() {
        return xmlId;
    }

    public POType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAuthorFolder() {
        return authorFolder;
    }

    @Override
    public String toString() {
        // Gives text like "type name (xmlId)". No equals is defined here, so equality is identity.
        return type + " " + name + " (" + xmlId + ")";
    }
}
