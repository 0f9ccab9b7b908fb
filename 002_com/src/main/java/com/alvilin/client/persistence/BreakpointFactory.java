/*
 * Single shared factory for breakpoints: the private constructor leaves getInstance as the only
 * source, create and createBreakpoint both return a new Breakpoint, and findByUserId loads the
 * breakpoints of one user.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByUserIdFilter;

import java.util.List;

/**
 * Singleton factory for the breakpoints that users set on services.
 */
public class BreakpointFactory extends AbstractUnversionedPOFactory<POType.Breakpoint, Breakpoint> {

    private static final BreakpointFactory instance = new BreakpointFactory();

    private BreakpointFactory() {
    }

    public static BreakpointFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Breakpoint getPOType() {
        return POType.Breakpoint;
    }

    @Override
    public Breakpoint create() {
        return new Breakpoint();
    }

    public Breakpoint createBreakpoint() {
        return create();
    }

    /** @return the breakpoints of the user */
    @SuppressWarnings("unchecked")
    public List<Breakpoint> findByUserId(ID<POType.User> userId) throws AlraNoException {
        // Breakpoints are queried without a versioning context, through VersioningContext.none(),
        // with a FindByUserIdFilter on the given id; the unchecked suppression covers treating the
        // delegate's result as a list of breakpoints.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByUserIdFilter(userId));
    }
}
