/*
 * Carries out the actions on a snapshot deployed to this process server. Each action forwards one
 * call to the delegate inherited from PALDelegatingActions and rethrows AlraNoException as a
 * Failure PALException. The two key methods choose the dynamic-state keys under which the
 * inherited getStateAndPossibleActions stores, for each container, the results of getState and
 * getPossibleActions. That batch method therefore makes two delegate calls per container.
 */
package com.ibm.bpm.pal;

import com.alvilin.core.AlraNoException;
import java.util.Set;

/**
 * The actions on a snapshot deployed to this process server.
 */
class PALProcessServerActions extends PALDelegatingActions implements ProcessServerActions {

    /**
     * The state is stored under the dynamic-state key, so callers of the batch method must read it
     * back with this same key.
     */
    @Override
    protected String getStateKey() {
        return Actions.Parameters.DynamicState;
    }

    /**
     * The possible actions are paired with the dynamic state, which keeps them apart from the keys
     * that other action groups use.
     */
    @Override
    protected String getPossibleActionsKey() {
        return Actions.Parameters.PossibleActions_DynamicState;
    }

    /**
     * The batch method calls this before getPossibleActions for each container, so a failure here
     * stops the whole batch.
     */
    public State getState(Container container) throws PALException {
        try {
            return delegate().processServerGetState(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public Set<Action> getPossibleActions(Container container) throws PALException {
        try {
            return delegate().processServerGetPossibleActions(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void snapshotDeployed(Container container) throws PALException {
        try {
            delegate().processServerSnapshotDeployed(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * The container and the package path go unchanged to the delegate. Any failure it reports
     * arrives as a PALException.
     */
    public void offlineDeploy(Container container, String installationPackageFilePath) throws PALException {
        try {
            delegate().processServerOfflineDeploy(container, installationPackageFilePath);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void activate(Container container) throws PALException {
        try {
            delegate().processServerActivate(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void deactivate(Container container) throws PALException {
        try {
            delegate().processServerDeactivate(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void stop(Container container) throws PALException {
        try {
            delegate().processServerStop(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void undeploy(Container container) throws PALException {
        try {
            delegate().processServerUndeploy(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void remove(Container container) throws PALException {
        try {
            delegate().processServerRemove(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

}
