/*
 * Remote EJB view of lifecycle actions on containers, obtained from PALActionsHome.create(). Every
 * method name starts with one of four prefixes: tip, snapshot, processServer or other. Each of the
 * first three groups has its own calls returning a Set of Action and a State. All calls go over
 * RMI, so Container and the other arguments are serialized, and any call can throw RemoteException
 * or AlraNoException.
 */
package com.alvilin.server.ejb.palservices;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.State;
import java.util.Map;
import java.util.Set;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PALActions bean.
 */
public interface PALActions extends EJBObject {

    /**
     * tipAddDependency, tipRemoveDependency and tipUpdateDependency all take the acting container
     * first and the other container second; only the second parameter's name differs.
     */
    public void tipAddDependency(Container container, Container dependentToolkit) throws RemoteException, AlraNoException;

    public void tipChangeAcronym(Container container, String oldAcronym, String newAcronym) throws RemoteException, AlraNoException;

    public void tipContainerCreated(Container container) throws RemoteException, AlraNoException;

    public void tipPlayback(Container container) throws RemoteException, AlraNoException;

    /**
     * Synchronous form that returns nothing; tipPublishAsync takes the same arguments and returns
     * a JobId instead. The parameter map has String keys and Object values, so the signature does
     * not type its entries.
     */
    public void tipPublish(Container container, Map<String, Object> parameters, NotificationListener listener) throws RemoteException, AlraNoException;

    public JobId tipPublishAsync(Container container, Map<String, Object> parameters, NotificationListener listener) throws RemoteException, AlraNoException;

    public void tipRemove(Container container) throws RemoteException, AlraNoException;

    public void tipRemoveDependency(Container container, Container childContainer) throws RemoteException, AlraNoException;

    /**
     * tipSnapshot and tipSnapshotPD share one signature, a name and a description in and a
     * Container out, so only the method name tells them apart.
     */
    public Container tipSnapshot(Container container, String containerSnapshotName, String containerSnapshotDescription) throws RemoteException, AlraNoException;

    public void tipSnapshotCloned(Container container) throws RemoteException, AlraNoException;

    public void tipSnapshotImported(Container container) throws RemoteException, AlraNoException;

    public Container tipSnapshotPD(Container container, String containerSnapshotName, String containerSnapshotDescription) throws RemoteException, AlraNoException;

    public void tipStore(Container container) throws RemoteException, AlraNoException;

    /**
     * Same pairing as publish: tipUndeploy returns nothing, and tipUndeployAsync, with identical
     * arguments, returns a JobId.
     */
    public void tipUndeploy(Container container, Map<String, Object> parameters, NotificationListener listener) throws RemoteException, AlraNoException;

    public JobId tipUndeployAsync(Container container, Map<String, Object> parameters, NotificationListener listener) throws RemoteException, AlraNoException;

    public void tipUpdateDependency(Container container, Container dependentToolkit) throws RemoteException, AlraNoException;

    /**
     * The result is a Set, so no Action is listed twice; the snapshot and processServer groups
     * have calls of the same shape.
     */
    public Set<Action> tipGetPossibleActions(Container container) throws RemoteException, AlraNoException;

    public State tipGetState(Container container) throws RemoteException, AlraNoException;

    public boolean tipDeployed(Container container) throws RemoteException, AlraNoException;

    public void tipDeploy(Container container, Map<String, Object> parameters, NotificationListener listener) throws RemoteException, AlraNoException;

    public void snapshotActivate(Container container) throws RemoteException, AlraNoException;

    public void snapshotArchive(Container container) throws RemoteException, AlraNoException;

    public Container snapshotClone(Container container) throws RemoteException, AlraNoException;

    public void snapshotDeactivate(Container container) throws RemoteException, AlraNoException;

    /**
     * Deploys to the given Server with a String-to-String migration map and returns a Deployment;
     * snapshotOfflinePackage takes the same arguments but returns nothing.
     */
    public Deployment snapshotDeployToPS(Container container, Server server, Map<String, String> migrationInstructions) throws RemoteException, AlraNoException;

    public ExportImportPackage snapshotExportSnapshot(Container container, String outputFile) throws RemoteException, AlraNoException;

    public void snapshotOfflinePackage(Container container, Server server, Map<String, String> migrationInstructions) throws RemoteException, AlraNoException;

    public void snapshotPlayback(Container container) throws RemoteException, AlraNoException;

    public void snapshotRemove(Container container) throws RemoteException, AlraNoException;

    public void snapshotRestore(Container container) throws RemoteException, AlraNoException;

    public void snapshotSnapshotCreated(Container container) throws RemoteException, AlraNoException;

    public void snapshotSnapshotImported(Container container) throws RemoteException, AlraNoException;

    public void snapshotUndeploy(Container container) throws RemoteException, AlraNoException;

    /**
     * snapshotChangeAcronym and tipChangeAcronym take both the old and the new acronym, while
     * otherChangeAcronym takes only the new one.
     */
    public void snapshotChangeAcronym(Container container, String oldAcronym, String newAcronym) throws RemoteException, AlraNoException;

    public Set<Action> snapshotGetPossibleActions(Container container) throws RemoteException, AlraNoException;

    public State snapshotGetState(Container container) throws RemoteException, AlraNoException;

    public boolean snapshotDeployed(Container container) throws RemoteException, AlraNoException;

    public void processServerActivate(Container container) throws RemoteException, AlraNoException;

    public void processServerDeactivate(Container container) throws RemoteException, AlraNoException;

    public void processServerOfflineDeploy(Container container, String installationPackageFilePath) throws RemoteException, AlraNoException;

    public void processServerSnapshotDeployed(Container container) throws RemoteException, AlraNoException;

    public void processServerStop(Container container) throws RemoteException, AlraNoException;

    public void processServerUndeploy(Container container) throws RemoteException, AlraNoException;

    public void processServerRemove(Container container) throws RemoteException, AlraNoException;

    public Set<Action> processServerGetPossibleActions(Container container) throws RemoteException, AlraNoException;

    public State processServerGetState(Container container) throws RemoteException, AlraNoException;

    public void otherArchiveContainer(Container container) throws RemoteException, AlraNoException;

    /**
     * Tracks are passed as Branch objects: otherCreateTrack returns one, and otherArchiveTrack and
     * otherRestoreTrack take one.
     */
    public void otherArchiveTrack(Branch track) throws RemoteException, AlraNoException;

    public void otherChangeAcronym(Container container, String newContainerAcronym) throws RemoteException, AlraNoException;

    /**
     * Builds a container from plain strings and a toolkit flag, with no Container argument;
     * otherImportSnapshot likewise returns a Container from a file path alone.
     */
    public Container otherCreateContainer(String containerName, String containerAcronym, String containerDescription, String containerTrackName, boolean isToolkit) throws RemoteException, AlraNoException;

    public Branch otherCreateTrack(Container container, String trackName, String trackDescription) throws RemoteException, AlraNoException;

    public Container otherImportSnapshot(String inputFile) throws RemoteException, AlraNoException;

    /**
     * Takes the same Container and Server as snapshotOfflinePackage plus an output file path, and
     * returns DeploymentPackageData.
     */
    public DeploymentPackageData otherOfflineExtract(Container container, Server server, String outputFile) throws RemoteException, AlraNoException;

    /**
     * The container is named by its acronym String, not by a Container as in otherArchiveContainer
     * and otherRestoreContainer.
     */
    public void otherRemoveContainer(String containerAcronym) throws RemoteException, AlraNoException;

    public void otherRestoreContainer(Container container) throws RemoteException, AlraNoException;

    public void otherRestoreTrack(Branch track) throws RemoteException, AlraNoException;
}
