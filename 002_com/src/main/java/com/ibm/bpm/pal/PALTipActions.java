/*
 * Implements the lifecycle actions on a track tip by forwarding each call to the tip-prefixed
 * method of the object that delegate() returns, with the arguments unchanged. Every method catches
 * AlraNoException and rethrows it wrapped in a PALException. publish and undeploy also pass on a
 * parameter map and a NotificationListener, which the delegate receives exactly as given. snapshot
 * returns the container that the delegate gives back for the new snapshot.
 */
package com.ibm.bpm.pal;

import com.alvilin.core.AlraNoException;
import com.ibm.bpm.fds.common.NotificationListener;
import java.util.Map;
import java.util.Set;

/**
 * The actions on a track tip.
 */
class PALTipActions extends PALDelegatingActions implements TipActions {

    @Override
    protected String getStateKey() {
        // Same repository-state key as PALSnapshotActions.
        return Actions.Parameters.RepositoryState;
    }

    @Override
    protected String getPossibleActionsKey() {
        return Actions.Parameters.PossibleActions_RepositoryState;
    }

    public State getState(Container container) throws PALException {
        try {
            return delegate().tipGetState(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public Set<Action> getPossibleActions(Container container) throws PALException {
        try {
            return delegate().tipGetPossibleActions(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void playback(Container container) throws PALException {
        try {
            delegate().tipPlayback(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * The first container is the tip being changed and the second is the toolkit it depends on.
     * The update and remove calls below follow the same argument order.
     */
    public void addDependency(Container container, Container dependentToolkit) throws PALException {
        try {
            delegate().tipAddDependency(container, dependentToolkit);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void updateDependency(Container container, Container dependentToolkit) throws PALException {
        try {
            delegate().tipUpdateDependency(container, dependentToolkit);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void removeDependency(Container container, Container dependentToolkit) throws PALException {
        try {
            delegate().tipRemoveDependency(container, dependentToolkit);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * The name and description go to the delegate unchecked, so null or duplicate names are left
     * to the delegate to handle.
     */
    public Container snapshot(Container container, String snapshotName, String snapshotDescription) throws PALException {
        try {
            return delegate().tipSnapshot(container, snapshotName, snapshotDescription);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void store(Container container) throws PALException {
        try {
            delegate().tipStore(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * The listener is handed on to the delegate, which decides when and whether it is called.
     */
    public void publish(Container container, Map<String, Object> parameters, NotificationListener listener) throws PALException {
        try {
            delegate().tipPublish(container, parameters, listener);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Unlike the snapshot undeploy, this version takes a parameter map and a listener. Both are
     * passed through in the same way as for publish.
     */
    public void undeploy(Container container, Map<String, Object> parameters, NotificationListener listener) throws PALException {
        try {
            delegate().tipUndeploy(container, parameters, listener);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

}
