/*
 * Declares the remote governance operations. They find and update governance process assignments
 * by project and event, answer where-used queries, and publish install and snapshot events. They
 * also deploy snapshots or cancel deployments, and record snapshot and deployment status. The rest
 * handle governance dependencies and the default governance process. Identification is mixed: some
 * methods take typed IDs or persistence objects, while the status methods take names or IDs as
 * plain strings and several deployment methods pass TWObject or TWList values.
 */
package com.alvilin.server.ejb.governance;

import com.ibm.bpm.gov.GovernanceProcess;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.GovernanceAssignment;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import alrano.TWList;
import alrano.TWObject;

/**
 * Remote EJB for governance processes and snapshot deployment status. Every method may throw
 * RemoteException in addition to AlraNoException.
 */
public interface GovernanceEventService extends EJBObject {

   /**
    * With an event ID this returns a single process; the overload taking only the project returns
    * a list.
    */
   public GovernanceProcess findGovernanceProcessAssignment( ID<POType.Project> projectId, ID<POType.GovernanceEvent> event_id ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   public List<GovernanceProcess> findGovernanceProcessAssignment( ID<POType.Project> projectId ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes a GovernanceProcess of the kind returned by the assignment lookups above.
    */
   public void updateGovernanceProcessAssignment( GovernanceProcess process ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * The where-used queries, by snapshot here and by project below, return GovernanceAssignment
    * records rather than processes.
    */
   public List<GovernanceAssignment> whereUsedGovSnapshot( ID<POType.Snapshot> snapshot_id ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   public List<GovernanceAssignment> whereUsedGovProject( ID<POType.Project> project_id ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Looks processes up by event alone, without a project, while findAllGovernanceProcesses takes
    * no filter.
    */
   public List<GovernanceProcess> findGovernanceProcess( ID<POType.GovernanceEvent> event_id ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   public List<GovernanceProcess> findAllGovernanceProcesses() throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * deploymentInfo is a string-to-string map whose keys are not defined by this interface.
    */
   public void publishInstallEvent( Snapshot snapshot, Server server, Map<String, String> deploymentInfo )throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   public void publishSnapshotEvent(Snapshot snapshot )throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes and returns TWObject values, and also declares plain Exception, so callers must catch
    * broadly.
    */
   public TWObject deploySnapshotFromGovernance( TWObject processAppDeployment ) throws java.rmi.RemoteException, AlraNoException, AlraNoException,Exception;

   /**
    * Takes the process app deployment as a TWObject, whereas cancelDeployments takes Deployment
    * objects together with their project.
    */
   public boolean cancelDeploySnapshot( TWObject processAppDeployment) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Unlike cancelDeploySnapshot, this takes a list, so one call covers several deployments of the
    * given project.
    */
   public boolean cancelDeployments( List<Deployment> deploymentList, Project project ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Status is keyed by the snapshot name, a plain string rather than an ID.
    */
   public void updateSnapshotStatus( String snapshotName, String status ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Read counterpart of updateSnapshotStatus, keyed by the same snapshot name.
    */
   public String getSnapshotStatus( String snapshotName ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns a TWList and, like getAllProcessServers, also declares plain Exception.
    */
   public TWList getSnapshotStatuses() throws java.rmi.RemoteException, AlraNoException, AlraNoException, Exception;

   public TWList getAllProcessServers() throws java.rmi.RemoteException, AlraNoException, AlraNoException, Exception;

   /**
    * The deployment status is passed as a String.
    */
   public void setDeploymentStatus( String snapshotId, String serverId, String deploymentStatus, String description )throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * Read counterpart of setDeploymentStatus, keyed by the same pair of string IDs rather than
    * typed IDs.
    */
   public String getDeploymentStatus( String snapshotId, String serverId )throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   public void cleanCompletedDefaultGovernanceInstances() throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * processType is a plain int; its accepted values are not defined in this interface.
    */
   public String getProcessName( ID<POType.Snapshot> snapshotID, String processId, int processType )  throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   /**
    * The two checks, by project here and by snapshot below, each return a boolean.
    */
   public boolean isGovernanceProcessApp(ID<POType.Project> projectID) throws RemoteException, AlraNoException, AlraNoException;

   public boolean isGovernanceSnapshot(ID<POType.Snapshot> snapshotID) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Paired with the removal handler below; both take the project and the snapshot the dependency
    * targets.
    */
   public void handleGovernanceDependencyAddedToSnapshot(ID<POType.Project> projectID,ID<POType.Snapshot> targetSnapshotID) throws RemoteException, AlraNoException, AlraNoException;

   public void handleGovernanceDependencyRemovedFromSnapshot(ID<POType.Project> projectID,ID<POType.Snapshot> targetSnapshotID) throws RemoteException, AlraNoException, AlraNoException;

   public boolean isUsedAsGovProject(ID<POType.Project> projectID)throws java.rmi.RemoteException, AlraNoException, AlraNoException; 

   /**
    * The type is a boxed Integer, the same kind resetDefaultGovernance takes to restore the
    * default for that type.
    */
   public void changeDefaultGovernance( Integer type, ID<POType.Snapshot> snapshotId, String processName) throws java.rmi.RemoteException, AlraNoException, AlraNoException;

   public void resetDefaultGovernance( Integer type ) throws java.rmi.RemoteException, AlraNoException, AlraNoException;
}
