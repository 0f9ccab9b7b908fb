package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

/**
 * A problem found while importing a schema that does not stop the import, with the place in the
 * schema it concerns.
 */
public class XSImportWarning implements Serializable {

    /**
     * Fixed at 1 and never changed here; changing it makes earlier serialized warnings unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String message;
    /**
     * Not final: it is set after construction. While it is null, toString gives the message alone.
     */
    private String location;

    public XSImportWarning(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Where in the schema (a component path, or a file and line); null when unknown.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // For example, message "Type skipped" with location "/type::T" gives "Type skipped
        // (/type::T)".
        return location == null ? message : message + " (" + location + ")";
    }
}
