/*
 * Declares the client-side operations for governance of projects, snapshots and events. They cover
 * looking up governance processes and assignments, publishing install and snapshot events, and
 * deploying or cancelling snapshots after a governance decision. They also read and write snapshot
 * and deployment statuses by name. Callers get an implementation from
 * GovernanceEventServiceDelegateFactory, which asks the Registry for this interface, and every
 * method can throw AlraNoException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.gov.GovernanceProcess;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.GovernanceAssignment;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

import alrano.TWList;
import alrano.TWObject;

/**
 * The annotation ties the delegate to the named JNDI constant and remote EJB interface;
 * DelegateBean is not imported, so it must sit in this same package.
 */
@DelegateBean(jndiConstant = "EJB_GOVERNANCE_EVENT_SERVICE", remoteInterfaceName = "com.alvilin.server.ejb.governance.GovernanceEventService")
public interface GovernanceEventServiceDelegate extends AbstractDelegate {

    /**
     * With an event ID the lookup narrows to a single process, while the overload below takes only
     * the project and returns a list.
     */
    public GovernanceProcess findGovernanceProcessAssignment(ID<POType.Project> objectId, ID<POType.GovernanceEvent> eventId) throws AlraNoException;

    public List<GovernanceProcess> findGovernanceProcessAssignment(ID<POType.Project> objectId) throws AlraNoException;

    public void updateGovernanceProcessAssignment(GovernanceProcess g) throws AlraNoException;

    /**
     * Where-used queries come in two forms, by snapshot ID or by project ID, and both return
     * governance assignments.
     */
    public List<GovernanceAssignment> whereUsedGovSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    public List<GovernanceAssignment> whereUsedGovProject(ID<POType.Project> projectId) throws AlraNoException;

    public List<GovernanceProcess> findGovernanceProcess(ID<POType.GovernanceEvent> eventId) throws AlraNoException;

    public List<GovernanceProcess> findAllGovernanceProcesses() throws AlraNoException;

    public void publishInstallEvent(Snapshot snapshot, Server server, Map<String, String> properties) throws AlraNoException;

    public void publishSnapshotEvent(Snapshot snapshot) throws AlraNoException;


    /**
     * Deploy snapshot after a gov decision
     */
    public TWObject deploySnapshotFromGovernance(TWObject assetInfo) throws AlraNoException, Exception;

    /**
     * Takes the same TWObject asset info that deploySnapshotFromGovernance accepts and reports its
     * outcome as a boolean.
     */
    public boolean cancelDeploySnapshot(TWObject assetInfo) throws AlraNoException;

    public boolean cancelDeployments(List<Deployment> deps, Project project) throws AlraNoException;

    // asset governance related management
    public void updateSnapshotStatus(String snapshotName, String status) throws AlraNoException;

    /**
     * Status is keyed by the snapshot name string rather than its ID, matching
     * updateSnapshotStatus above.
     */
    public String getSnapshotStatus(String snapshotName) throws AlraNoException;

    /**
     * Besides AlraNoException this also declares Exception, so callers must catch or rethrow a
     * general checked exception.
     */
    public TWList getSnapshotStatuses() throws AlraNoException, Exception;

    public TWList getAllProcessServers() throws AlraNoException, Exception;

    /**
     * Setting a status takes an environment name, but getDeploymentStatus below looks it up by
     * asset and server alone.
     */
    public void setDeploymentStatus(String assetName, String serverName, String envName, String status) throws AlraNoException;

    public String getDeploymentStatus(String assetName, String serverName) throws AlraNoException;

    public void cleanCompletedDefaultGovernanceInstances() throws AlraNoException;

    /**
     * The final modifier on an interface parameter does not bind implementations or callers.
     */
    public String getProcessName(ID<POType.Snapshot> snapshotId, String processAcronym, final int processType) throws AlraNoException;

    public boolean isGovernanceProcessApp(ID<POType.Project> projectId) throws AlraNoException;

    public boolean isGovernanceSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * Paired with the removal handler below, and both take the owning project and the dependency
     * snapshot.
     */
    public void handleGovernanceDependencyAddedToSnapshot(ID<POType.Project> projectId, ID<POType.Snapshot> depSnapshotId) throws AlraNoException;

    public void handleGovernanceDependencyRemovedFromSnapshot(ID<POType.Project> projectId, ID<POType.Snapshot> depSnapshotId) throws AlraNoException;

    public boolean isUsedAsGovProject(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * The Integer type selects which default governance to change, while resetDefaultGovernance
     * needs only that type.
     */
    public void changeDefaultGovernance(final Integer defaultGovernanceType, ID<POType.Snapshot> snapshotId, String processName) throws AlraNoException;

    public void resetDefaultGovernance(final Integer defaultGovernanceType) throws AlraNoException;

}
