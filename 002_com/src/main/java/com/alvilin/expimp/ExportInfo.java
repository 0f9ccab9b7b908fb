package com.alvilin.expimp;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the objects chosen for an export, in the order they were added, each once.
 */
public class ExportInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Adding an id twice keeps its first position.
     */
    private final Set<ID> ids = new LinkedHashSet<ID>();

    public void add(ID id) {
        ids.add(id);
    }

    public Set<ID> getIds() {
        // A read-only view, so later add calls show through it.
        return Collections.unmodifiableSet(ids);
    }
}
