package com.alvilin.client.ae.server;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.ObjectNotFoundException;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.eclipse.ui.model.IWorkbenchAdapter;

import alrano.ae.product.IConnectionStatusProvider;

/**
 * Server information describing the connection of the client appliation to the repository.
 *
 *
 */
public interface RepositoryServerNode extends ServerNode, IConnectionStatusProvider, IWorkbenchAdapter
{

    /**
     * Possible values returned by getRepositoryStatus.
     */
    int STATUS_DISCONNECTED = 0;
    int STATUS_CONNECTED = 1;
    int STATUS_REFRESHING = 2;

    /**
     * Runs the body off the UI thread with the library held stable, returning its result and
     * propagating any exception it throws.
     */
    @NonUIThread
    <V> V withStableLibrary(Callable<V> body) throws Exception;

    /**
     * Runnable form of withStableLibrary for bodies that return nothing and throw no checked
     * exception.
     */
    @NonUIThread
    void withStableLibrary(final Runnable body);

    VersioningContext getLibraryVersioningContext();

    VersionDetails getLibraryVersionDetails();

    /**
     * Must be called on the UI thread; the boolean reports the outcome of switching the context.
     */
    @UIThread
    boolean setLibraryVersioningContext(VersioningContext context);

    <T extends POType<T>> TWLibraryItem<T> findDefaultForType(T object);

    TWLibraryItem<POType.Participant> findSystemParticipant();

    TWLibraryItem<POType.TWClass> findStringClass();

    <T extends POType<T>> TWLibraryItem<T> getSystemDataByName(T type, String name);

    <T extends POType<T>> TWLibraryItem<T> getSharePointDataByName(T type, String name);

    TWLibraryItem<POType.TWProcess> findDefaultHumanService();

    TWLibraryItem<POType.TWProcess> findDefaultSystemService();

    <T extends POType<T>> Collection<TWLibraryItem<T>> getLibraryItemsByType(T type);

    <T extends POType.WithUUID<T>> TWLibraryItem<T> getLibraryItem(Reference<T> id) throws ObjectNotFoundException;

    <T extends POType.WithUUID<T>> TWLibraryItem<T> findLibraryItem(Reference<T> id);

    <T extends POType.WithUUID<T>> TWLibraryItem<T> findLibraryItem(VersioningContext context, Reference<T> id);

    /**
     * Lookup the library item with the given ID. If the library item found is not the library tip, then
     * return a non library item. If a non library item with the given snapshot and id already exists then
     * we will return it, otherwise we will create a new non library item with the given id and snapshot.
     * If the given snapshot does not contain the given object id then null will be returned.
     */
    <T extends POType<T>> TWLibraryItem<T> findLibraryItem(VersioningContext context, ID<T> id);

    /**
     * Retrieves the library item with the given ID. If the library item found is not the library tip, then
     * return a non library item. If a non library item with the given snapshot and id already exists then
     * we will return it, otherwise we will create a new non library item with the given id and snapshot.
     * If the supplied snapshot has no object with the given id, then an ObjectNotFoundException is thrown.
     */
    <T extends POType<T>> TWLibraryItem<T> getStandaloneLibraryItem(VersioningContext context, ID<T> id) throws ObjectNotFoundException;

    /**
     * Retrieves the library item with the given ID. If the library item found is not the library tip, then
     * return a non library item. If a non library item with the given snapshot and id already exists then
     * we will return it, otherwise we will create a new non library item with the given id and snapshot.
     * If the supplied snapshot has no object with the given id, then null is returned.
     */
    <T extends POType<T>> TWLibraryItem<T> findStandaloneLibraryItem(VersioningContext context, ID<T> id);

    /**
     * Uses the raw TWLibraryItem type because items of every persistence object type are returned
     * together.
     */
    Collection<TWLibraryItem> getAllLibraryItems();

    /**
     * Returns the library item with the given name, or null if the item is not found or if the item is not
     * the library tip.
     */
    <T extends POType<T>> TWLibraryItem<T> findLibraryItemByName(String name, T type);

    /**
     * Returns the library item that corresponds to a root object with the given name. If the item is not the
     * library tip, then null is returned.
     */
    <T extends POType<T>> TWLibraryItem<T> findRootLibraryItemByName(String name, T type);

    /**
     * Return the library item with the given GUID. If an item is found it is guaranteed to be the library
     * tip item, otherwise null will be returned.
     */
    <T extends POType<T>> TWLibraryItem<T> findLibraryItemByGuid(String guid, T type);

    /**
     * Returns the library items reached through the given dependency path.
     */
    Collection<TWLibraryItem> getLibraryItems(DependencyPath path);

    /**
     * Create a unique name derived from the given one.
     *
     * @param baseName the name base
     * @param poType  the dependency type
     * @return a name that is unique, using the given name as the base
     */
    String generateUniqueName(String baseName, POType poType);

    /**
     * Listener registration methods marked UIThread must be called from the UI thread.
     */
    @UIThread
    void addLibraryListener(AlraNoLibraryListener libraryListener);

    @UIThread
    void removeLibraryListener(AlraNoLibraryListener libraryListener);

    @UIThread
    void addSnapshotCreatedListener(final SnapshotCreatedListener snapshotCreatedListener);

    @UIThread
    void removeSnapshotCreatedListener(final SnapshotCreatedListener snapshotCreatedListener);

    @UIThread
    void addNonLibraryTipSnapshotChangeListener(final NonLibraryTipSnapshotChangeListener snapshotChangeListener);

    @UIThread
    void removeNonLibraryTipSnapshotChangeListener(final NonLibraryTipSnapshotChangeListener snapshotChangeListener);

    /**
     * Import and export listeners are keyed by library group name, so removal must pass the same
     * name used when adding.
     */
    void addImportExportEventListener(String libgroupName, AEImportExportEventListener importExportEventListener);

    void removeImportExportEventListener(String libgroupName, AEImportExportEventListener importExportEventListener);

    VersionDetails getVersionDetails(VersioningContext versioningContext);

    /**
     * @return The list of all Tags currently in the library
     */
    Collection<String> getAllTags();

    /**
     * Set the given library item to be a favorite of the currently logged in user.
     */
    @UIThread
    void setFavorite(TWLibraryItem item, boolean isFavorite);

    /**
     * Returns one of STATUS_DISCONNECTED, STATUS_CONNECTED or STATUS_REFRESHING.
     */
    int getRepositoryStatus();
    
    /**
     * Loads the item through the handler, whose getModel runs off the UI thread and complete on
     * it.
     */
    @UIThread
    <T extends POType.WithUUID<T>, P extends AbstractLibraryPO<T>, M extends AEEditorModel<T>>
    void load(TWLibraryItem<T> item, LoadHandler<T, P, M> handler);

    @UIThread
    <T extends POType.WithUUID<T>, P extends AbstractLibraryPO<T>, M extends AEEditorModel<T>>
    void open(TWLibraryItem<T> item, LoadHandler<T, P, M> handler);

    /**
     * The save runs the item's preSave and postSave hooks, which are UI-thread methods.
     */
    @UIThread
    /**
     * Save the given Process Object to the repository.  This assumes the process Object
     * was loaded from the repository.
     * @param saveItem the item holding the PO to save and its editor, if any
     *
     */
    void save(SaveItem saveItem);

    /**
     * Saves several items in one call; each item carries its own hooks.
     */
    @UIThread
    void save(final Collection<SaveItem> pos);

    /**
     * Save the tags associated with the given items (library objects only).
     * @param items the library items whose tags we will save
     */
    @UIThread
    void saveTags(final Collection<TWLibraryItem> items);

    /**
     * Reports through the return value whether editing could start; stopEditingItem ends editing.
     */
    @UIThread
    boolean startEditingItem(TWLibraryItem item);

    @UIThread
    void stopEditingItem(TWLibraryItem item);

    BranchActivitySummary getBranchActivitySummary();

    /**
     * @param userName the username for the user's activity, or null to get all current checkouts
     */
    ClientActivitySummary getClientActivitySummary(final String userName);

    @UIThread
    void addUserStatusListener(UserStatusListener listener);

    @UIThread
    void removeUserStatusListener(UserStatusListener listener);

    @UIThread
    void addLocalStatusListener(LocalStatusListener listener);

    @UIThread
    void removeLocalStatusListener(LocalStatusListener listener);

    List<ProjectDependency> getRootDependencies();

    Set<TWPermission> getProjectPermissions();

    boolean isCurrentProjectWritable();

    String getProjectName(ID<POType.Project> projectId);
}
