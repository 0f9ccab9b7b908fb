package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * An item of a snapshot that is exposed to users (e.g. as a service or a startable process), with
 * its name. Both stay null unless given.
 */
public class ExposedItem<T extends POType<T>> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so both fields are fixed by the constructor; the no-argument one
     * leaves both null.
     */
    private ID<T> itemId;
    private String name;

    public ExposedItem() {
    }

    public ExposedItem(ID<T> itemId) {
        this.itemId = itemId;
    }

    public ExposedItem(ID<T> itemId, String name) {
        this.itemId = itemId;
        this.name = name;
    }

    public ID<T> getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }
}
