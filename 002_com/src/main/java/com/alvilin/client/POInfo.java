package com.alvilin.client;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * The id and name of one library item, as found across the versions of projects. Two infos are
 * equal when id and name are, so a set holds each named id once.
 */
public class POInfo<T extends POType.WithUUID<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<T> id;
    private final String name;

    public POInfo(ID<T> id, String name) {
        this.id = id;
        this.name = name;
    }

    public ID<T> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof POInfo)) {
            return false;
        }
        POInfo<?> other = (POInfo<?>) obj;
        // Both id and name must match, so the same id under two names gives two entries in a set.
        return (id == null ? other.id == null : id.equals(other.id))
            && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; null fields hash as 0, so an info with null id and null
        // name hashes to 0.
        return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        // A null name or id prints as "null".
        return name + " (" + id + ")";
    }
}
