package com.alvilin.server.ejb.persistence;

/**
 * Base of the filters that select by one id; subclasses add their own restrictions.
 */
public abstract class AbstractFindByIdFilter<T> implements Filter {

    private static final long serialVersionUID = 1L;

    private final T id;

    /**
     * Protected, so only subclasses create it. The id is stored unchecked and may be null.
     */
    protected AbstractFindByIdFilter(T id) {
        this.id = id;
    }

    public T getId() {
        return id;
    }

    /**
     * Uses the runtime class name, so each subclass prints its own name without overriding.
     */
    public String toString() {
        return getClass().getName() + "(id=" + id + ")";
    }
}
