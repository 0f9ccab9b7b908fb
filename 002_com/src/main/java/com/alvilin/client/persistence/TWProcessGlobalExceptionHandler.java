package com.alvilin.client.persistence;

/**
 * The point that the errors of a whole service leave from; the global exception link leads from it to
 * the item that handles them.
 */
public class TWProcessGlobalExceptionHandler extends AbstractTWProcessPoint {
    private static final long serialVersionUID = 1L;

    public TWProcessGlobalExceptionHandler(TWProcess parent) {
        super(parent);
    }

    @Override
    protected AbstractTWProcessPoint newInstance(TWProcess parent) {
        return new TWProcessGlobalExceptionHandler(parent);
    }
}
