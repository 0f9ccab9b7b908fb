package com.alvilin.client.persistence.common;

import java.util.EventObject;

/**
 * A child object was added to or removed from the source model object.
 */
public class TWModelObjectStructureChangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, and EventObject's source is transient too, so after deserialization only the
     * added flag is kept.
     */
    private final transient TWModelObject modelObject;
    private final boolean added;

    /**
     * @param source the object whose structure changed
     * @param modelObject the child that was added or removed
     * @param added true for an addition, false for a removal
     */
    public TWModelObjectStructureChangeEvent(Object source, TWModelObject modelObject, boolean added) {
        super(source);
        this.modelObject = modelObject;
        this.added = added;
    }

    /** @return the child that was added or removed */
    public TWModelObject getModelObject() {
        return modelObject;
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * Always the opposite of isAdded; there is no third kind of change.
     */
    public boolean isRemoved() {
        return !added;
    }
}
