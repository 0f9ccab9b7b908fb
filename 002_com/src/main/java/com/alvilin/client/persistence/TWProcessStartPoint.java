package com.alvilin.client.persistence;

/**
 * The point a service starts from; the start link leads from it to the first item.
 */
public class TWProcessStartPoint extends AbstractTWProcessPoint {
    private static final long serialVersionUID = 1L;

    public TWProcessStartPoint(TWProcess parent) {
        super(parent);
    }

    /**
     * Lets the base class make further points of this same kind for a given service.
     */
    @Override
    protected AbstractTWProcessPoint newInstance(TWProcess parent) {
        return new TWProcessStartPoint(parent);
    }
}
