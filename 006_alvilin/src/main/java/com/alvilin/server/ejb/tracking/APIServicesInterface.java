package com.alvilin.server.ejb.tracking;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.DataTransferErrors;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote entry point for loading tracking data and definitions and for managing transfer errors
 * and snapshots; each call can fail with RemoteException as well as AlraNoException.
 */
public interface APIServicesInterface extends EJBObject
{
   /**
    * Loads Tracking Data into the Data Warehouse
    *
    * @param trackingData the TrackingData to load
    * @return the LoadResult containing the Process, Loaded Tasks, Loaded Activities,
    * Tracking Data Errors and the reprocessing results
    * @throws RemoteException
    * @throws AlraNoException
    */
   public LoadResult loadTrackingData(TrackingData trackingData) throws RemoteException, AlraNoException;

   /**
    * Loads a Tracking Definition into the Data Warehouse
    *
    * To load the Tracking Definition:
    *   - the Tracking Definition specified must be the current Version of the Tracking Definition
    *   - a LoadedProcess for the Business Object ("process") the Tracking Definition
    *     references must already exist or this method will fail
    *
    * @param trackingDefinition the Tracking Definition to load
    * @return the LoadResult containing information about the success or failure of
    * loading the Tracking Definition.  To look up the messages for the LoadResult,
    * use the loadResultContext.  If the error_id field of the LoadResult is
    * NO_ERROR_PROPERTY then the Tracking Definition got loaded successfully
    * @throws RemoteException
    * @throws AlraNoException
    */
   public LoadResult loadTrackingDefinition(TrackingDefinition trackingDefinition) throws RemoteException, AlraNoException;

   /**
    * Returns the current status of a load represented by a LoadTrace.
    * Only for loads where verbose tracing is enabled.
    * (see <code>com.alvilin.core.config.performanceserver.APIServicesConfig.getVerboseTracing()</code)
    *
    * @param loadId The value of a TrackingData nextId(or nodeId), TrackingDefinition nextId(or nodeId)
    * @return the LoadTrace for the specified load
    * @throws RemoteException
    * @throws AlraNoException
    */
   public LoadTrace getLoadStatus(String loadId) throws RemoteException, AlraNoException;

   /**
    * Returns the current status of a load represented by a LoadTrace (the load identified by id).
    * Only for loads where verbose tracing is enabled.
    * (see <code>com.alvilin.core.config.performanceserver.APIServicesConfig.getVerboseTracing()</code)
    *
    * @param id the ID of the LoadTrace to fetch
    * @return the LoadTrace for the specified load
    * @throws RemoteException
    * @throws AlraNoException
    */
   public LoadTrace getLoadStatus(ID<POType.Perf.LoadTrace> id) throws RemoteException, AlraNoException;

   /**
    * Returns how many columns a table may hold for the given database type.
    */
   public int getMaxColumnsForType(String databaseType) throws RemoteException, AlraNoException;
   /**
    * Returns reserved words of the database, as a raw Set.
    */
   public Set getDatabaseReservedWords() throws RemoteException, AlraNoException;

   /**
    * Returns a window of data transfer errors chosen by last and size.
    */
   public DataTransferErrors getDataTransferErrors(int last, int size) throws RemoteException, AlraNoException;

   /**
    * Marks the errors with the given ids for reprocessing and returns an int count.
    */
   public int scheduleErrorsForReprocessing(List ids) throws RemoteException, AlraNoException;

   public int scheduleAllErrorsForReprocessing() throws RemoteException, AlraNoException;

   /**
    * Deletes the errors with the given ids and returns an int count.
    */
   public int deleteErrors(List ids) throws RemoteException, AlraNoException;

   public int deleteAllErrors() throws RemoteException, AlraNoException;

   /**
    * Tells whether representation actions are still waiting to be processed.
    */
   public boolean areRepresentationActionsPending() throws RemoteException, AlraNoException;

   /**
    * Looks up tasks by euid under the given ID and returns them as a raw Map.
    */
   public Map loadTasksByEuid(ID id, Collection euids) throws RemoteException, AlraNoException;

   /**
    * Saves the user mappings for the given snapshot, first deleting any existing user mappings associated with the snapshot.
    * Maps the start task used in EuidUtils to the true start task for the snapshot.
    * 
    * @param userMappings
    * @param id
    * @throws RemoteException
    * @throws AlraNoException
    */
   public void saveUserMappings(Set userMappings, ID id) throws RemoteException, AlraNoException;

   /**
    * Archive and restore both act on a whole snapshot, picked by its typed ID.
    */
   public void archiveSnapshot(ID<POType.Perf.Snapshot> snapshotId) throws RemoteException, AlraNoException;
   public void restoreSnapshot(ID<POType.Perf.Snapshot> snapshotId) throws RemoteException, AlraNoException;
}
