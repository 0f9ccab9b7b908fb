package com.alvilin.server.ejb.runtime;

import com.ibm.bpm.fds.common.JobStatus;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.BPDInstanceMeasures;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.EventSubscription;
import com.alvilin.data.ExposedItem;
import com.alvilin.data.InstalledSnapshot;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

/**
 * This interface defines various runtime-specific services for AlraNo
 * installations.
 */
public interface RuntimeServices extends EJBObject {

    /**
     * Every method here declares RemoteException because this is an EJB remote interface. Callers
     * must handle transport failure apart from AlraNoException, which is listed twice in each
     * throws clause with no added effect.
     */
    public VersioningContext getTestingVersioningContext()
            throws RemoteException, AlraNoException, AlraNoException ;

    public VersioningContext getLegacyPortalVersioningContext()
            throws RemoteException, AlraNoException, AlraNoException ;

    public VersioningContext getLegacyAdhocVersioningContext()
            throws RemoteException, AlraNoException, AlraNoException ;

    public VersioningContext getLegacyDefaultVersioningContext()
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Looks up a versioning context by its name string. The result for an unknown name is left to
     * the implementation.
     */
    public VersioningContext getVersioningContextByName(String name)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Takes a whole versioning context rather than a single item, so the scope is set by the
     * context passed in.
     */
    public void expose(VersioningContext versioningContext)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * A single boolean both turns favorites on and turns them off for the given versioning
     * context.
     */
    public void updateFavorites(VersioningContext versioningContext, boolean enable)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * The migration instructions travel with the install, so instance migration rules are fixed
     * when the install call is made.
     */
    public void installSnapshot(VersioningContext versioningContext, List<MigrationInstruction> migrationInstructions)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * The boolean reverses the order that the sorted filter gives. It does not select different
     * snapshots.
     */
    public List<InstalledSnapshot> getInstalledSnapshots(SortedFilter filter, boolean reverse)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Returns a List even though it targets one snapshot ID, so callers should read the first
     * element, not assume a single object.
     */
    public List<InstalledSnapshot> getSpecificInstalledSnapshot(SortedFilter filter, ID<POType.Snapshot> snapshotId, boolean reverse)
            throws RemoteException, AlraNoException, AlraNoException ;

    public List<String> getInstanceRunningInSnapshot(ID<POType.Snapshot> snapshotId)
            throws RemoteException, AlraNoException, AlraNoException ;

    public List<String> getSnapshotProcessInstances(ID<POType.Snapshot> snapshotId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * The two-argument form has no instruction file. The three-argument overload takes an XML file
     * that lies on the server side of the call.
     */
    public void migrate(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId)
            throws RemoteException, AlraNoException, AlraNoException ;

    public void migrate(ID<POType.Snapshot> fromSnapshotId, ID<POType.Snapshot> toSnapshotId, File xml)
            throws RemoteException, AlraNoException, AlraNoException ;

    public void deleteInstance(ID<POType.Snapshot> snapshotId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Unlike migrate, this reports progress through an InstallationStatus instead of returning
     * nothing.
     */
    public InstallationStatus migrateInstances(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> instructions)
            throws RemoteException, AlraNoException, AlraNoException ;

    public InstallationStatus getInstallationStatus(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Pairs with getInstallationStatus and writes the status for the given versioning context.
     */
    public void changeInstallationStatus(VersioningContext vex, InstallationStatus status)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Collect the Snapshot IDs of all Snapshots whose Processes migrating
     * their instances to any Process in the given Versioning Context.
     *
     * @return Set of snapshot IDs
     */
    public Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(VersioningContext vx)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * 
     * @return 1) null if db was set to resume tasks but there was no singlton job available to be executed. 2)
     *         job id of the installation job that migh be:
     *         1) either created by this method because singlton job does not exists, 2) set to start by this method because 
     *         it was located in cluster stropped execution of singlton jobs state and hence was backed-up, 3) job set to start by 
     *         scheduler
     */
    public EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext vx)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * 
     * @return 1) empty list if there are no jobs scheduled for this server and for the passed snapshot versioning context
     *         2) job id of the installation job that migh be:
     *         1) either created by this method because singlton job does not exists, 2) set to start by this method because 
     *         it was located in cluster stropped execution of snapshot jobs state and hence was backed-up, 3) job set to start by 
     *         scheduler
     */
    public List<EJBWorkflowManagerResult> executeInstallationService(VersioningContext vx)
            throws RemoteException, AlraNoException, AlraNoException  ;

    /**
     * Adds an existing time period to an existing time schedule
     */
    public void addTimePeriodToTimeSchedule(ID<POType.TimePeriod> timePeriodId, ID<POType.TimeSchedule> timeScheduleId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Returns list of IDs for time period in a selected schedule
     *
     * @param timeScheduleId
     * @throws java.rmi.RemoteException
     */
    public List<ID<POType.TimePeriod>> listTimePeriod(ID<POType.TimeSchedule> timeScheduleId) throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Removes a time period from a time schedule
     */
    public void removeTimePeriod(ID<POType.TimePeriod> timePeriodId, ID<POType.TimeSchedule> timeScheduleId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * The three default getters take no arguments, so they give server-wide defaults, not
     * per-snapshot values.
     */
    public TimeSchedule getDefaultTimeSchedule() throws RemoteException, AlraNoException, AlraNoException ;

    public HolidaySchedule getDefaultHolidaySchedule() throws RemoteException, AlraNoException, AlraNoException ;

    public String getDefaultTimeZone() throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * There are two overloads. One sets the active flag on a whole snapshot by ID; the other
     * applies a Reference inside a snapshot's versioning context.
     */
    public void setActiveStatus(ID<POType.Snapshot> snapshotID, boolean active)
        throws RemoteException, AlraNoException, AlraNoException ;
        
    public void setActiveStatus(VersioningContext snapshotVersioningContext, Reference ref)
        throws RemoteException, AlraNoException, AlraNoException ;
    /**
     * Gets all items exposed to service for the given snapshot
     *
     * @param snapshotId the snapshot to retrieve the exposed items for
     * @return a list of all exposed items as a list of Exposed items. This will return an empty
     * list if nothing is found that was exposed for the given snapshot
     */
    public List<ExposedItem> getExposedItems(ID<POType.Snapshot> snapshotId, boolean includeHidden)
            throws RemoteException, AlraNoException, AlraNoException ;
            
    /**
     * Returns a list of all items in the given PI that have event subscriptions
     */
    public List<EventSubscription> getEventSubscriptions(ID<POType.Snapshot> snapshotId, boolean activeOnly)
            throws RemoteException, AlraNoException, AlraNoException ;
    
    /**
     * Synchronizes the snapshot data and options between the source
     * and target snapshots
     */
    public void syncSnapshotSettings(ID<POType.Snapshot> sourceID, ID<POType.Snapshot> targetID, boolean schedule, boolean favorites, boolean eventSubscriptions)
        throws RemoteException, AlraNoException, AlraNoException ;
        
    /**
     * The argument order is from, then to. Swapping them previews the sync in the opposite
     * direction.
     */
    public SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> from, ID<POType.Snapshot> to)
        throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Each favorites query comes as a pair. The form without a user ID is paired with one that
     * takes an explicit user, and the "Active" variants narrow the plain ones.
     */
    public List<Favorite> getActiveFavoriteOfServiceExposeType( TWProcess.ExposedType serviceExposedType)
            throws RemoteException, AlraNoException, AlraNoException ;
    public List<Favorite> getActiveFavoriteOfServiceExposeType( TWProcess.ExposedType serviceExposedType, ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException ;
    public List<Favorite> getFavoriteOfServiceExposeType( TWProcess.ExposedType serviceExposedType)
            throws RemoteException, AlraNoException, AlraNoException ;
    public List<Favorite> getFavoriteOfServiceExposeType( TWProcess.ExposedType serviceExposedType, ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * The predicate is sent through the remote call, so the UnaryPredicate must be serializable
     * for RMI.
     */
    public List<Favorite> getFavoritesWithFilter(UnaryPredicate<Favorite> filter)
            throws RemoteException, AlraNoException, AlraNoException  ;
            
    public List<Favorite> getActiveFavoritesWithFilter(UnaryPredicate<Favorite> filter)
            throws RemoteException, AlraNoException, AlraNoException  ;
            
    public List<Favorite> getFavoritesWithFilter(UnaryPredicate<Favorite> filter, 
                                                 ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException  ;
            
    public List<Favorite> getActiveFavoritesWithFilter(UnaryPredicate<Favorite> filter,
                                                    ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException  ;
    
    /**
     * Return true if item is exposed to the user
     * 
     * @param userId - User
     * @param vex - Snapshot
     * @throws java.rmi.RemoteException
     */
    public boolean itemIsExposedToUser(Reference<?> ref, ID<POType.User> userId, VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;
    
            
    /**
     * Takes an EJB Handle rather than a stub so the workflow manager can be passed across the
     * remote boundary.
     */
    public String evaluateExpression(Handle ejbWorkflowManagerHandle, String expression) throws RemoteException, AlraNoException, AlraNoException ;
    public boolean isUCAFavoriteEnabled(ID<POType.UCA> ucaId, ID<POType.Snapshot> snapshotID) throws RemoteException, AlraNoException, AlraNoException ;
    public boolean isWebServiceFavoriteEnabled(ID<POType.WebService> webServiceId, ID<POType.Snapshot> snapshotID) throws RemoteException, AlraNoException, AlraNoException ;

    public void migrateGlobalData(VersioningContext vex, List<MigrationInstruction> migrationInstructions) throws RemoteException, AlraNoException, AlraNoException ;
    /**
     * The single-argument form has no assumeSnapshotActive flag. The overload passes it explicitly.
     */
    public void activateScheduledUCAs(ID<POType.Snapshot> snapshotID) throws RemoteException, AlraNoException, AlraNoException ;
    public void activateScheduledUCAs(ID<POType.Snapshot> snapshotID, boolean assumeSnapshotActive) throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Check to see if there are multiple objects with the same type and name value so that the display name's will have
     * an (_ID). This will return a Map containing the appropriate string value to show in the display name if needed.
     */
    public <X extends AbstractLibraryPO> Map<String, String> resolveAmbiguousNames(List<X> itemList)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * getId and getReference convert in opposite directions between a Reference and its
     * RTReference ID.
     */
    public ID<POType.RTReference> getId(Reference ref) throws RemoteException, AlraNoException, AlraNoException ;
    public Reference getReference(ID<POType.RTReference> id) throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Prepares a create and install snapshot job to be executed asynchronous
     */
    public JobStatus setupSnapshotInstallation(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;
    
    /**
     * Retrieves associated alerts for task related AD HOC actions
     * @param taskID The ID assigned to a task instance
     * @return A list of BPDInstanceAction including required information (see the BPDInstanceAction class for details)
     */
    public List<BPDInstanceAction> getAdHocActions(ID taskID)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Takes a raw ID, so the kind of object it identifies is not checked by the compiler.
     */
    public List<String> getStandardActions(ID id)
            throws RemoteException, AlraNoException, AlraNoException ;
    
    /**
     * Pairs with mergeMeasureIntoBPDInstanceMeasures, which merges into the measures this method
     * lists instead of replacing them.
     */
    public List<BPDInstanceMeasures> getActiveBpdInstanceMeasures()
            throws RemoteException, AlraNoException, AlraNoException ;

    public void mergeMeasureIntoBPDInstanceMeasures(BPDInstanceMeasures bpdMeasures)
            throws RemoteException, AlraNoException, AlraNoException ;
            
}
