package com.alvilin.client.persistence;

/**
 * The connection from the start point of a service to the item the service starts with.
 */
public class TWProcessStartLink extends AbstractTWProcessLink {
    private static final long serialVersionUID = 1L;

    public TWProcessStartLink(TWProcess parent) {
        super(parent);
    }

    /**
     * Lets the base class make further links of this same kind for a given service.
     */
    @Override
    protected AbstractTWProcessLink newInstance(TWProcess parent) {
        return new TWProcessStartLink(parent);
    }
}
