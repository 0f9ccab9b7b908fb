package com.alvilin.client.persistence;

/**
 * The connection from the global exception handler of a service to the item that handles its errors.
 */
public class TWProcessGlobalExceptionLink extends AbstractTWProcessLink {
    private static final long serialVersionUID = 1L;

    public TWProcessGlobalExceptionLink(TWProcess parent) {
        super(parent);
    }

    @Override
    protected AbstractTWProcessLink newInstance(TWProcess parent) {
        return new TWProcessGlobalExceptionLink(parent);
    }
}
