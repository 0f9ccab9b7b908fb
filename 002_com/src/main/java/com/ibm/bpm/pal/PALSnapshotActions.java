/*
 * Implements the snapshot lifecycle actions by forwarding each call to the matching snapshot
 * method of the object that delegate() returns. The container and any other arguments are passed
 * on unchanged, and the delegate's result is returned as is. Every method catches AlraNoException
 * and rethrows it wrapped in a PALException, so callers handle one checked exception type;
 * unchecked exceptions pass through untouched. Two methods do not use the delegate. Governed
 * deployment publishes an install event, and firePlayback calls a services delegate directly with
 * the container's versioning context.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.delegate.GovernanceEventServiceDelegateFactory;
import com.alvilin.client.delegate.PALServicesDelegateDefault;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;
import java.util.Map;
import java.util.Set;

/**
 * The actions on a snapshot in the repository.
 */
class PALSnapshotActions extends PALDelegatingActions implements SnapshotActions {

    /**
     * Returns the repository-state parameter key. PALTipActions returns the same key, so tips and
     * repository snapshots share it.
     */
    @Override
    protected String getStateKey() {
        return Actions.Parameters.RepositoryState;
    }

    /**
     * Like the state key, this possible-actions key is also the one PALTipActions uses.
     */
    @Override
    protected String getPossibleActionsKey() {
        return Actions.Parameters.PossibleActions_RepositoryState;
    }

    public State getState(Container container) throws PALException {
        try {
            // Each forwarding method follows this pattern: one delegate call, whose
            // AlraNoException becomes a PALException.
            return delegate().snapshotGetState(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public Set<Action> getPossibleActions(Container container) throws PALException {
        try {
            return delegate().snapshotGetPossibleActions(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void snapshotCreated(Container container) throws PALException {
        try {
            delegate().snapshotSnapshotCreated(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void snapshotImported(Container container) throws PALException {
        try {
            delegate().snapshotSnapshotImported(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void playback(Container container) throws PALException {
        try {
            delegate().snapshotPlayback(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void activate(Container container) throws PALException {
        try {
            delegate().snapshotActivate(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void deactivate(Container container) throws PALException {
        try {
            delegate().snapshotDeactivate(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void archive(Container container) throws PALException {
        try {
            delegate().snapshotArchive(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void restore(Container container) throws PALException {
        try {
            delegate().snapshotRestore(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Deploys straight through the delegate and returns its Deployment. In contrast,
     * deployToPSWithGovernance only starts governance and returns null.
     */
    public Deployment deployToPS(Container container, com.alvilin.client.persistence.Server server, Map<String, String> options) throws PALException {
        try {
            return delegate().snapshotDeployToPS(container, server, options);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public ExportImportPackage exportSnapshot(Container container, String exportFilePath) throws PALException {
        try {
            return delegate().snapshotExportSnapshot(container, exportFilePath);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Returns the new Container that the delegate produces; the container passed in is only the
     * source.
     */
    public Container clone(Container container) throws PALException {
        try {
            return delegate().snapshotClone(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void undeploy(Container container) throws PALException {
        try {
            delegate().snapshotUndeploy(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void remove(Container container) throws PALException {
        try {
            delegate().snapshotRemove(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Returns the delegate's boolean answer. ProcessServerActions declares a void snapshotDeployed
     * with the same parameter, so the two interfaces use the name differently.
     */
    public boolean snapshotDeployed(Container container) throws PALException {
        try {
            return delegate().snapshotDeployed(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Passes both the old and the new acronym. The delegate receives them as given, with no check
     * that the old one matches the container.
     */
    public void changeAcronym(Container container, String oldSnapAcronym, String newSnapAcronym) throws PALException {
        try {
            delegate().snapshotChangeAcronym(container, oldSnapAcronym, newSnapAcronym);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Hands the deployment to governance: the install event of the snapshot starts the
     * governance process assigned to the project, which deploys the snapshot once it is
     * approved. So no deployment exists yet when this returns, and null is returned.
     */
    public Deployment deployToPSWithGovernance(Container container, com.alvilin.client.persistence.Server server, Map<String, String> options) throws PALException {
        try {
            // Reads the snapshot from the container and publishes the event through a service
            // instance newly obtained from the factory on each call. The deploy options are handed
            // on unchanged.
            GovernanceEventServiceDelegateFactory.getInstance().newInstance().publishInstallEvent(container.getSnapshot(), server, options);
            return null;
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Plays the snapshot back without changing its lifecycle state.
     */
    public void firePlayback(Container container) throws PALException {
        try {
            // Builds a new PALServicesDelegateDefault on each call and gives it only the
            // versioning context, unlike playback, which passes the whole container to delegate().
            new PALServicesDelegateDefault().executePlayback(container.getVersioningContext());
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

}
