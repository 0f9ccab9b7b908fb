package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoRuntimeException;

/**
 * Thrown when a persisted object asked for by its ID does not exist. Unchecked: callers ask for objects
 * they know to exist.
 */
public class ObjectNotFoundException extends AlraNoRuntimeException {
    private static final long serialVersionUID = 1L;

    private final ID id;

    public ObjectNotFoundException(ID id) {
        // The message uses the ID's toString; getId keeps the ID itself.
        super("No object with ID " + id);
        this.id = id;
    }

    public ObjectNotFoundException(String msg) {
        super(msg);
        // Built from a message alone, so getId returns null.
        this.id = null;
    }

    public ID getId() {
        return id;
    }
}
