/*
 * Declares the runtime operations a client reaches through a delegate: resolving versioning
 * contexts; installing, activating and migrating snapshots; editing time schedules; querying
 * favorites, exposed items and event subscriptions; and converting between references and their
 * IDs. Many methods pick the snapshot they act on either by a VersioningContext or by a Snapshot
 * ID. Several names come as overloads that differ by one extra argument, such as a user ID, a File
 * or a flag.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.fds.common.JobStatus;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.delegate.common.AbstractDelegate;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Handle;

/**
 * remoteInterfaceName is a plain string, so the remote interface type is neither imported nor
 * referenced here.
 */
@DelegateBean(jndiConstant = "EJB_RUNTIME_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.runtime.RuntimeServices")
public interface RuntimeServicesDelegate extends AbstractDelegate {
    /**
     * Each method declares AlraNoException as its only checked exception.
     */
    VersioningContext getTestingVersioningContext()
        throws AlraNoException;

    /**
     * The portal, adhoc and default legacy contexts each have a parameterless getter, while
     * getVersioningContextByName resolves a context from a caller-supplied name.
     */
    VersioningContext getLegacyPortalVersioningContext()
        throws AlraNoException;

    VersioningContext getLegacyAdhocVersioningContext()
        throws AlraNoException;

    VersioningContext getLegacyDefaultVersioningContext()
        throws AlraNoException;

    VersioningContext getVersioningContextByName(String versionName)
        throws AlraNoException;

    /**
     * expose and updateFavorites return nothing, so a caller learns of a failure only through
     * AlraNoException.
     */
    void expose(VersioningContext versioningContext)
        throws AlraNoException;

    void updateFavorites(VersioningContext versioningContext, boolean add)
        throws AlraNoException;

    /**
     * Takes the same MigrationInstruction list type as migrateInstances and migrateGlobalData.
     */
    void installSnapshot(VersioningContext versioningContext, List<MigrationInstruction> instructions)
        throws AlraNoException;

    /**
     * The treatMigratingAsInactive flag is shared with getSpecificInstalledSnapshot, which still
     * returns a List even though it is narrowed to one snapshot ID.
     */
    List<InstalledSnapshot> getInstalledSnapshots(SortedFilter sortedFilter, boolean treatMigratingAsInactive)
        throws AlraNoException;

    List<InstalledSnapshot> getSpecificInstalledSnapshot(SortedFilter sortedFilter, ID<POType.Snapshot> id, boolean treatMigratingAsInactive)
        throws AlraNoException;

    /**
     * Both this method and getSnapshotProcessInstances return instances as strings, not typed IDs.
     */
    List<String> getInstanceRunningInSnapshot(ID<POType.Snapshot> id)
        throws AlraNoException;

    List<String> getSnapshotProcessInstances(ID<POType.Snapshot> id)
        throws AlraNoException;

    void migrate(ID<POType.Snapshot> fromId, ID<POType.Snapshot> toId)
        throws AlraNoException;

    /**
     * Same source and target pair as the two-argument overload, plus a File.
     */
    void migrate(ID<POType.Snapshot> fromId, ID<POType.Snapshot> toId, File file)
        throws AlraNoException;

    void deleteInstance(ID<POType.Snapshot> id)
        throws AlraNoException;

    /**
     * Returns the same InstallationStatus type that getInstallationStatus reads and
     * changeInstallationStatus writes for a versioning context.
     */
    InstallationStatus migrateInstances(ID<POType.Snapshot> snapshotID, List<MigrationInstruction> migrateInstances)
        throws AlraNoException;

    InstallationStatus getInstallationStatus(VersioningContext versioningContext)
        throws AlraNoException;

    void changeInstallationStatus(VersioningContext versioningContext, InstallationStatus installationStatus)
        throws AlraNoException;

    Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(VersioningContext versioningContext)
        throws AlraNoException;

    /**
     * The single variant returns one EJBWorkflowManagerResult; executeInstallationService returns
     * a list of them for the same context.
     */
    EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext versioningContext)
        throws AlraNoException;

    List<EJBWorkflowManagerResult> executeInstallationService(VersioningContext versioningContext)
        throws AlraNoException;

    /**
     * Add and remove both need the period ID and the schedule ID, while listTimePeriod needs only
     * the schedule.
     */
    void addTimePeriodToTimeSchedule(ID<POType.TimePeriod> timePeriodId, ID<POType.TimeSchedule> timeScheduleId)
        throws AlraNoException;

    List<ID<POType.TimePeriod>> listTimePeriod(ID<POType.TimeSchedule> timeScheduleId)
        throws AlraNoException;

    void removeTimePeriod(ID<POType.TimePeriod> timePeriodId, ID<POType.TimeSchedule> timeScheduleId)
        throws AlraNoException;

    /**
     * The default schedule and time zone getters take no arguments; the time zone comes back as a
     * String.
     */
    TimeSchedule getDefaultTimeSchedule()
        throws AlraNoException;

    HolidaySchedule getDefaultHolidaySchedule()
        throws AlraNoException;

    String getDefaultTimeZone()
        throws AlraNoException;

    void setActiveStatus(ID<POType.Snapshot> id, boolean shouldActivate)
        throws AlraNoException;

    /**
     * Unlike the ID-and-boolean overload, this one takes a context plus a raw Reference named
     * includeOnly.
     */
    void setActiveStatus(VersioningContext versioningContext, Reference includeOnly)
        throws AlraNoException;

    List<ExposedItem> getExposedItems(ID<POType.Snapshot> snapshotID, boolean activeOnly)
        throws AlraNoException;

    List<EventSubscription> getEventSubscriptions(ID<POType.Snapshot> snapshotId, boolean activeOnly)
        throws AlraNoException;

    /**
     * The three booleans choose which kinds of settings are synced; getSyncSnapshotPreview takes
     * the same source and target pair without them.
     */
    void syncSnapshotSettings(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId, boolean syncEventSubscriptions, boolean syncFavorites, boolean syncExposedItems)
        throws AlraNoException;

    SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId)
        throws AlraNoException;

    /**
     * The favorites queries form a grid: all or active only, by exposed type or by a
     * UnaryPredicate filter, and with or without an explicit user ID.
     */
    List<Favorite> getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType exposedType)
        throws AlraNoException;

    List<Favorite> getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType exposedType, ID<POType.User> userId)
        throws AlraNoException;

    List<Favorite> getFavoriteOfServiceExposeType(TWProcess.ExposedType exposedType)
        throws AlraNoException;

    List<Favorite> getFavoriteOfServiceExposeType(TWProcess.ExposedType exposedType, ID<POType.User> userId)
        throws AlraNoException;

    List<Favorite> getFavoritesWithFilter(UnaryPredicate<Favorite> filter)
        throws AlraNoException;

    List<Favorite> getActiveFavoritesWithFilter(UnaryPredicate<Favorite> filter)
        throws AlraNoException;

    List<Favorite> getFavoritesWithFilter(UnaryPredicate<Favorite> filter, ID<POType.User> userId)
        throws AlraNoException;

    List<Favorite> getActiveFavoritesWithFilter(UnaryPredicate<Favorite> filter, ID<POType.User> userId)
        throws AlraNoException;

    /**
     * Takes a wildcard Reference, unlike the raw Reference used by setActiveStatus, getId and
     * getReference.
     */
    boolean itemIsExposedToUser(Reference<?> reference, ID<POType.User> userId, VersioningContext versioningContext)
        throws AlraNoException;

    /**
     * The expression is evaluated against the object identified by an EJB Handle and the result is
     * returned as a String.
     */
    String evaluateExpression(Handle handle, String expression)
        throws AlraNoException;

    /**
     * The UCA and web service checks share one shape: an item ID and a snapshot ID in, a boolean
     * out.
     */
    boolean isUCAFavoriteEnabled(ID<POType.UCA> ucaId, ID<POType.Snapshot> snapshotId)
        throws AlraNoException;

    boolean isWebServiceFavoriteEnabled(ID<POType.WebService> webServiceId, ID<POType.Snapshot> snapshotId)
        throws AlraNoException;

    void migrateGlobalData(VersioningContext versioningContext, List<MigrationInstruction> instructions)
        throws AlraNoException;

    void activateScheduledUCAs(ID<POType.Snapshot> snapshotId)
        throws AlraNoException;
    
    /**
     * The single-argument overload leaves assumeSnapshotActive out.
     */
    void activateScheduledUCAs(ID<POType.Snapshot> snapshotId, boolean assumeSnapshotActive)
        throws AlraNoException;

    <X extends AbstractLibraryPO> Map<String, String> resolveAmbiguousNames(List<X> libraryPOs)
        throws AlraNoException;

    /**
     * getId and getReference convert in opposite directions between a Reference and an RTReference
     * ID.
     */
    ID<POType.RTReference> getId(Reference reference)
        throws AlraNoException;

    Reference getReference(ID<POType.RTReference> id)
        throws AlraNoException;

    /**
     * Returns a JobStatus from another package rather than the InstallationStatus used by the
     * other installation methods.
     */
    JobStatus setupSnapshotInstallation(VersioningContext versioningContext)
        throws AlraNoException;

    /**
     * Both action lookups take a raw ID, so the compiler does not check which kind of object it
     * names.
     */
    List<BPDInstanceAction> getAdHocActions(ID id)
        throws AlraNoException;

    List<String> getStandardActions(ID id)
        throws AlraNoException;
    
    /**
     * Takes no arguments and returns a list of measures; mergeMeasureIntoBPDInstanceMeasures
     * accepts a single BPDInstanceMeasures and returns nothing.
     */
    List<BPDInstanceMeasures> getActiveBpdInstanceMeasures()
        throws AlraNoException;
    
    void mergeMeasureIntoBPDInstanceMeasures(BPDInstanceMeasures measures)
        throws AlraNoException;
}
