package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;

import java.io.File;
import java.util.List;

/**
 * Remote delegate for moving process instances and global data between snapshots.
 */
@DelegateBean(jndiConstant = "EJB_INSTANCE_MIGRATION",
              remoteInterfaceName = "com.alvilin.server.ejb.migration.InstanceMigration")
public interface InstanceMigrationDelegate extends AbstractDelegate
{
   public void migrate(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId)
      throws AlraNoException;

   /**
    * Offset and count let a migration be split into batches of objects.
    */
   public void migrate(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId, int firstObjectOffset, int numberOfObjects)
      throws AlraNoException;

   /**
    * The optional CSV file supplies extra input to the migration.
    */
   public void migrate(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId, File sourceCsv)
      throws AlraNoException;

   public void migrate(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId, File sourceCsv, int firstObjectOffset, int numberOfObjects)
      throws AlraNoException;

   public void migrateProcessInstance(BPDInstance pi, ID<POType.Snapshot> toSnapshotId)
      throws AlraNoException;

   public void migrateProcessInstance(BPDInstance pi, ID<POType.Snapshot> toSnapshotId, File sourceCsv)
      throws AlraNoException;

   /**
    * Synchronizes the diagram settings of the source snapshot to the target snapshot.
    * 
    * @param fromSnapshotId - The snapshot ID of the BPD diagram to synchronize.
    * @param toSnapshotId - The snapshot ID of the BPD diagram to be synced.
    * @param syncEnvironmentVariables - Sync Environment Variables setting
    * @param syncTeams - Sync Teams setting
    * @param syncExposedProcessValues - Sync Exposed Process Values setting
    * @throws AlraNoException
    */
   public void syncSnapshotSettings(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId,
         boolean syncEnvironmentVariables, boolean syncTeams, boolean syncExposedProcessValues)
      throws AlraNoException;

   /**
    * Get information about the synchronizable settings of a snapshot. To be used to build
    * information used to synchronize BPDs in different Snapshots.
    * 
    * @param workingSnapshot - The snapshot of the BPD diagram to get information from.
    * @param masterSnapshot - The snapshot of the BPD diagram used as a basis for the other snapshot.
    * @return the synchronization preview
    * @throws AlraNoException
    */
   public SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> workingSnapshot, ID<POType.Snapshot> masterSnapshot) throws AlraNoException;
   
   /**
    * The instructions are applied within the given versioning context.
    */
   public void migrateGlobalData(VersioningContext vctx, List<MigrationInstruction> migrationInstructions) throws AlraNoException;
}
