package com.alvilin.server.ejb.migration;

import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface for moving process instances between snapshots and syncing snapshot
 * settings.
 */
public interface InstanceMigration extends EJBObject
{
    /**
     * Migrates all Process Instances from one Snapshot to another.
     * 
     * @param sourceID
     *            The ID of the source Snapshot.
     * @param destID
     *            The ID of the target Snapshot.
     * @throws RemoteException
     * @throws AlraNoException
     */
    public void migrate(ID<POType.Snapshot> sourceID, ID<POType.Snapshot> destID)
            throws RemoteException, AlraNoException;

    /**
     * Partial migration for a batch of Process Instances.<p> 
     * Start- and End-Index denote the offset into the complete list of Process Instances.
     * 
     * @param sourceID
     *            The ID of the source Snapshot.
     * @param destID
     *            The ID of the target Snapshot.
     * @param startIndex
     *            The index in the total list of Process Instances to the first
     *            item being migrated.
     * @param endIndex
     *            The index in the total list of Process Instances to the last
     *            item being migrated.
     * @throws RemoteException
     * @throws AlraNoException
     */
    public void migrate(ID<POType.Snapshot> sourceID, ID<POType.Snapshot> destID, int startIndex, int endIndex)
            throws RemoteException, AlraNoException;
    
    
    
    /**
     * Same as the two-snapshot migrate, with an orphan token policy file handed to the bean for the
     * migration.
     */
    public void migrate(ID<POType.Snapshot> sourceID, ID<POType.Snapshot> destID, File orphanTokenPolicy)
            throws RemoteException, AlraNoException;
    
    
    /**
     * Batched form with an orphan token policy file; the indexes have the same offset meaning as in
     * the batched migrate above.
     */
    public void migrate(ID<POType.Snapshot> sourceID, ID<POType.Snapshot> destID, File orphanTokenPolicy, int startIndex,
            int endIndex)
            throws RemoteException, AlraNoException;
    

    /**
     * Migrates one Process Instance to the given target Snapshot.
     * 
     * @param instance
     *            The PI that will be migrated.
     * @param targetID
     *            The ID of the target Snapshot.
     * @throws RemoteException
     * @throws AlraNoException
     */
    public void migrateProcessInstance(BPDInstance instance, ID<POType.Snapshot> targetID)
            throws RemoteException, AlraNoException;

    /**
     * Single-instance migration with an orphan token policy file passed through to the bean.
     */
    public void migrateProcessInstance(BPDInstance instance, ID<POType.Snapshot> targetID, File orphanTokenPolicyFile)
            throws RemoteException, AlraNoException;


    /**
     * Writes the Sync settings to the target Snapshot.
     * 
     * @param sourceID
     *            The source Snapshot ID.
     * @param targetID
     *            The target Snapshot ID.
     * @param syncEnvironmentVariables
     *            If Environment Variables shall be synced.
     * @param syncTeams
     *            If Teams shall be synced.
     * @param syncExposedProcessValues
     *            If Exposed Process Values shall be synced.
     * @throws RemoteException
     * @throws AlraNoException
     */
    public void syncSnapshotSettings(ID<POType.Snapshot> sourceID, ID<POType.Snapshot> targetID,
                                     boolean syncEnvironmentVariables, boolean syncTeams, boolean syncExposedProcessValues) throws
            RemoteException,
            AlraNoException;

    /**
     * Create a preview of syncing one snapshot into another.
     * 
     * @param sourceID
     *            ID of snapshot which resources should be synced into another
     * @param targetID
     *            ID of snapshot into which the resources should be synced
     * @return the SyncSnapshotPreview
     * @throws RemoteException
     * @throws AlraNoException
     */
    public SyncSnapshotPreview getSyncSnapshotPreview(final ID<POType.Snapshot> sourceID,
            final ID<POType.Snapshot> targetID)
            throws RemoteException,
            AlraNoException;

    /**
     * Migrates Global Data using the given versioning context and migration instructions.
     * 
     * @param primaryVersioningContext
     *            The versioning context of the migration.
     * @param migrationEntries
     *            A collection of mapping entries to map one Data Model Item to a selection of others.
     * @throws RemoteException
     * @throws AlraNoException
     */
    public void migrateGlobalData(VersioningContext primaryVersioningContext,
            List<MigrationInstruction> migrationEntries)
            throws RemoteException, AlraNoException;
}
