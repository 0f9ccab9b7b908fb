/*
 * Declares the client calls behind container actions, grouped by method prefix: tip, snapshot,
 * processServer and other. The first three groups pair their actions with queries:
 * GetPossibleActions returns a Set of Action, GetState a State, and tip and snapshot also have a
 * boolean Deployed. Most calls take the Container they act on; the other group also works from
 * Branch tracks, acronyms and file paths.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.State;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;
import java.util.Map;
import java.util.Set;

public interface PALActionsDelegate extends AbstractDelegate {

    /**
     * Takes the container acted on and a second Container named dependentToolkit;
     * tipUpdateDependency has the same shape, and tipRemoveDependency names its second Container
     * childContainer.
     */
    public void tipAddDependency(Container container, Container dependentToolkit) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes both the old and the new acronym, as snapshotChangeAcronym does, while
     * otherChangeAcronym takes only the new one.
     */
    public void tipChangeAcronym(Container container, String oldAcronym, String newAcronym) throws BusinessDelegateException, AlraNoException;

    public void tipContainerCreated(Container container) throws BusinessDelegateException, AlraNoException;

    public void tipPlayback(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes a String-to-Object parameter map and a NotificationListener and returns nothing;
     * tipPublishAsync takes the same arguments and returns a JobId instead.
     */
    public void tipPublish(Container container, Map<String, Object> parameters, NotificationListener listener) throws BusinessDelegateException, AlraNoException;

    public JobId tipPublishAsync(Container container, Map<String, Object> parameters, NotificationListener listener) throws BusinessDelegateException, AlraNoException;

    public void tipRemove(Container container) throws BusinessDelegateException, AlraNoException;

    public void tipRemoveDependency(Container container, Container childContainer) throws BusinessDelegateException, AlraNoException;

    /**
     * tipSnapshot and tipSnapshotPD share one signature: a name and a description for the
     * snapshot, and a Container comes back.
     */
    public Container tipSnapshot(Container container, String containerSnapshotName, String containerSnapshotDescription) throws BusinessDelegateException, AlraNoException;

    public void tipSnapshotCloned(Container container) throws BusinessDelegateException, AlraNoException;

    public void tipSnapshotImported(Container container) throws BusinessDelegateException, AlraNoException;

    public Container tipSnapshotPD(Container container, String containerSnapshotName, String containerSnapshotDescription) throws BusinessDelegateException, AlraNoException;

    public void tipStore(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * The same sync and async pair as publish; tipDeploy has no async twin here.
     */
    public void tipUndeploy(Container container, Map<String, Object> parameters, NotificationListener listener) throws BusinessDelegateException, AlraNoException;

    public JobId tipUndeployAsync(Container container, Map<String, Object> parameters, NotificationListener listener) throws BusinessDelegateException, AlraNoException;

    public void tipUpdateDependency(Container container, Container dependentToolkit) throws BusinessDelegateException, AlraNoException;

    public Set<Action> tipGetPossibleActions(Container container) throws BusinessDelegateException, AlraNoException;

    public State tipGetState(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * tipDeployed and snapshotDeployed answer with a boolean; the processServer group has no such
     * query.
     */
    public boolean tipDeployed(Container container) throws BusinessDelegateException, AlraNoException;

    public void tipDeploy(Container container, Map<String, Object> parameters, NotificationListener listener) throws BusinessDelegateException, AlraNoException;

    public void snapshotActivate(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotArchive(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes only the container and returns a Container, unlike tipSnapshot, which also takes a
     * name and a description.
     */
    public Container snapshotClone(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotDeactivate(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * migrationInstructions is a String-to-String map, unlike the String-to-Object parameters of
     * the tip calls; snapshotOfflinePackage takes the same Server and map but returns nothing.
     */
    public Deployment snapshotDeployToPS(Container container, Server server, Map<String, String> migrationInstructions) throws BusinessDelegateException, AlraNoException;

    /**
     * The output file is given as a String path, and the ExportImportPackage is returned as well.
     */
    public ExportImportPackage snapshotExportSnapshot(Container container, String outputFile) throws BusinessDelegateException, AlraNoException;

    public void snapshotOfflinePackage(Container container, Server server, Map<String, String> migrationInstructions) throws BusinessDelegateException, AlraNoException;

    public void snapshotPlayback(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotRemove(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotRestore(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotSnapshotCreated(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotSnapshotImported(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotUndeploy(Container container) throws BusinessDelegateException, AlraNoException;

    public void snapshotChangeAcronym(Container container, String oldAcronym, String newAcronym) throws BusinessDelegateException, AlraNoException;

    public Set<Action> snapshotGetPossibleActions(Container container) throws BusinessDelegateException, AlraNoException;

    public State snapshotGetState(Container container) throws BusinessDelegateException, AlraNoException;

    public boolean snapshotDeployed(Container container) throws BusinessDelegateException, AlraNoException;

    public void processServerActivate(Container container) throws BusinessDelegateException, AlraNoException;

    public void processServerDeactivate(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * The installation package is named by a String file path, as are the files in
     * snapshotExportSnapshot and otherOfflineExtract.
     */
    public void processServerOfflineDeploy(Container container, String installationPackageFilePath) throws BusinessDelegateException, AlraNoException;

    public void processServerSnapshotDeployed(Container container) throws BusinessDelegateException, AlraNoException;

    public void processServerStop(Container container) throws BusinessDelegateException, AlraNoException;

    public void processServerUndeploy(Container container) throws BusinessDelegateException, AlraNoException;

    public void processServerRemove(Container container) throws BusinessDelegateException, AlraNoException;

    public Set<Action> processServerGetPossibleActions(Container container) throws BusinessDelegateException, AlraNoException;

    public State processServerGetState(Container container) throws BusinessDelegateException, AlraNoException;

    public void otherArchiveContainer(Container container) throws BusinessDelegateException, AlraNoException;

    /**
     * Tracks are passed as Branch objects here and in otherRestoreTrack, and otherCreateTrack
     * returns one.
     */
    public void otherArchiveTrack(Branch track) throws BusinessDelegateException, AlraNoException;

    public void otherChangeAcronym(Container container, String newContainerAcronym) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes only Strings and an isToolkit flag; no existing Container is passed.
     */
    public Container otherCreateContainer(String containerName, String containerAcronym, String containerDescription, String containerTrackName, boolean isToolkit) throws BusinessDelegateException, AlraNoException;

    public Branch otherCreateTrack(Container container, String trackName, String trackDescription) throws BusinessDelegateException, AlraNoException;

    /**
     * Works from an input file path alone and returns a Container.
     */
    public Container otherImportSnapshot(String inputFile) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes the Container, a Server and an output file path, and returns DeploymentPackageData.
     */
    public DeploymentPackageData otherOfflineExtract(Container container, Server server, String outputFile) throws BusinessDelegateException, AlraNoException;

    /**
     * Unlike the other remove calls, the container is named by its acronym String rather than
     * passed as a Container.
     */
    public void otherRemoveContainer(String containerAcronym) throws BusinessDelegateException, AlraNoException;

    public void otherRestoreContainer(Container container) throws BusinessDelegateException, AlraNoException;

    public void otherRestoreTrack(Branch track) throws BusinessDelegateException, AlraNoException;
}
