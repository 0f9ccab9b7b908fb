package com.alvilin.simulation.bpd;

/**
 * Told when the set of active tokens of an instance may have changed, so a waiting inclusive join
 * can check again whether more tokens can still arrive.
 */
public interface SimBPDTokenMarkingListener {
    /**
     * A call does not mean the marking changed; the listener has to check again itself.
     */
    public void markingMayHaveChanged();
}
