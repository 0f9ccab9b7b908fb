/*
 * Keeps the authoring client's view of one repository server: the loaded library (a root project
 * snapshot plus every project reachable through its dependencies), the branch activity of other
 * clients, and a connection status. Library data lives in an immutable LibraryState that context
 * switches, saves and event merges rebuild and then swap in under the write lock of
 * libraryDataLock, while readers take its read lock. Switches and saves first take the task-keyed
 * tip lock exclusively, which also pauses the two sequenced delta managers that feed JMS
 * snapshot-created and branch-activity events into the merge code. A daemon ping thread reports
 * this client's editing state, times each server call to grade the connection, and passes the
 * server's latest event sequences to the delta managers. UI updates and listener callbacks are run
 * on the SWT display thread.
 */
package com.alvilin.client.ae.server;

import static com.gartaro.langutil.collections.CollectionsFactory.buildMap;
import static com.gartaro.langutil.collections.CollectionsFactory.newArrayList;
import static com.gartaro.langutil.collections.CollectionsFactory.newConcurrentHashMap;
import static com.gartaro.langutil.collections.CollectionsFactory.newConcurrentHashSet;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashMap;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashMapToFit;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashSet;
import static com.gartaro.langutil.collections.CollectionsFactory.newLinkedList;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.gartaro.java.util.concurrent.locks.ReentrantReadWriteLock;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.processapp.AEPerspectiveHandler;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.actions.ViewRepositoryAction;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.preferences.WorkspacePreferenceHelper;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegateFactory;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.delegate.TaskServicesDelegateFactory;
import com.alvilin.client.delegate.UserStatusServicesDelegate;
import com.alvilin.client.delegate.UserStatusServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.event.BranchActivitySummaryChangeEvent;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent.ActionType;
import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.event.JMSEventSubscriber;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.event.SequencedStateDeltaManager;
import com.alvilin.client.event.SequencedStateDeltaManager.State;
import com.alvilin.client.event.SequencedStateDeltaManagerImpl;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.event.SnapshotModifiedEvent;
import com.alvilin.client.persistence.AbstractLibraryPOFactory;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ContextTreeElementsLookup;
import com.alvilin.client.persistence.DefaultReferenceResolver;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.VersionDetailsLookup;
import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.cache.VersionSummaryIdLookup;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.ObjectNotFoundException;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.Branch;
import com.alvilin.client.persistence.common.POType.IsLibraryItem;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.author.AuthoringEnvironmentConfig;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;
import com.alvilin.utility.SerializationDetector;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.io.IoUtils;

import java.lang.reflect.InvocationTargetException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReadWriteLock;

import javax.ejb.Handle;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.browser.XULRunnerInitializer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

import alrano.ae.product.ApplicationActionBarAdvisor;
import alrano.ae.product.IConnectionStatusProvider.ConnectionStatus;

/**
 * Members are reached from the UI thread, the ping thread, JMS delivery and background tasks.
 * Guard new reads and writes of libraryState, libraryVersioningContext, branchActivitySummary,
 * repositoryStatus and editedElsewhereItems with libraryDataLock, as the existing accessors do.
 * Library data is swapped as a whole rather than edited in place, so a caller that has fetched a
 * LibraryState or one of its unmodifiable collections keeps a consistent view after the lock is
 * released.
 */
@SuppressWarnings("unchecked")
public class RepositoryServerNodeImpl extends ServerNodeImpl implements RepositoryServerNode, IWorkbenchAdapter,
    IAdaptable, IActionFilter {
    private static final Logger logger = Logger.getLogger(RepositoryServerNodeImpl.class);
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.model.messages");
    /**
     * These lookups are fetched from the registry once, when the class loads, and are shared by
     * every instance; initializeLookaside later installs lookasides on them so they can answer
     * from the loaded library.
     */
    private static final VersionSummaryIdLookup versionSummaryIdLookup = (VersionSummaryIdLookup) Registry.getInstance().getObject(RegistryConstants.VERSION_SUMMARY_ID_LOOKUP);
    private static final ContextTreeElementsLookup contextTreeElementsLookup = (ContextTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_TREE_ELEMENTS_LOOKUP);
    private static final ContextAndTypeTreeElementsLookup contextAndTypeTreeElementsLookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    private static final ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
    /**
     * Shared version-details cache; handleJMSPOEvent forwards snapshot, branch and project events
     * to it so cached details follow server changes.
     */
    private static final VersionDetailsLookup versionDetailsLookup = new VersionDetailsLookup(1024);
    /**
     * Project names cached per id; an id whose project could not be found is stored with a null
     * value, so getProjectName tells "looked up, unknown" apart from "never looked up" with
     * containsKey.
     */
    private Map<ID<POType.Project>, String> projectNames = newHashMap();
    /**
     * Holds up to 1024 results of the server's broken-reference lookup, used as the last resort in
     * findLibraryItem(VersioningContext, Reference).
     */
    private static final BrokenReferenceLookup brokenReferenceLookup = new BrokenReferenceLookup(1024);
    /**
     * Concurrent because the initial load fills it on a background job thread while setFavorite
     * changes it on the UI thread; createNewLibraryItem reads it to set each new item's favorite
     * flag.
     */
    private Set<ID> favorites = newConcurrentHashSet();
    /**
     * One of the STATUS_ codes; getStatusString maps it to a label and returns null for any other
     * value.
     */
    private int repositoryStatus;

    /**
     * Code holding the write lock calls methods that take the read lock again
     * (refreshEditedElsewhereItems calls findLibraryItem, findLibraryItem calls
     * findExactLibraryItemIfLazyCached), so this lock must let a holder re-enter it.
     */
    private final ReadWriteLock libraryDataLock = new ReentrantReadWriteLock();
    /**
     * Holders are identified by a TWUUID created per operation; the same id must be given to
     * acquire and release. withStableLibrary takes it shared, AcquireTipLock takes it exclusively.
     */
    private final TaskReadWriteLock<TWUUID> libraryTipLock = new TaskReadWriteLock<TWUUID>();
    /**
     * Context of the loaded root project; null until the first switch completes, and replaced only
     * together with libraryState.
     */
    private VersioningContext libraryVersioningContext;
    /**
     * Starts as an empty state so lookups before the first load find nothing instead of failing.
     */
    private LibraryState libraryState = new LibraryState();
    private BranchActivitySummary branchActivitySummary;
    /**
     * Items currently flagged as edited by another client, kept so refreshEditedElsewhereItems can
     * clear exactly those flags before setting new ones.
     */
    private Set<TWLibraryItem> editedElsewhereItems = Collections.emptySet();
    /**
     * Both managers key events by branch id: one applies snapshot-created events to the library,
     * the other applies branch activity changes.
     */
    private SequencedStateDeltaManager<ID<POType.Branch>, DetailedSnapshotCreatedEvent> libraryDeltaManager;
    private SequencedStateDeltaManager<ID<POType.Branch>, BranchActivitySummaryChangeEvent> activitySummaryDeltaManager;

    /**
     * Static, so one registration per client id is shared by every node instance; the capacity
     * hint of one reflects a single expected listener.
     */
    private static ConcurrentHashMap<String, AEImportExportEventListener> importExportEventListeners
        = newConcurrentHashMap(1);
    /**
     * Every listener list is copy-on-write: add and remove build a new list and swap the field, so
     * a loop that is firing listeners keeps iterating the old list even if a callback adds or
     * removes a listener.
     */
    private List<UserStatusListener> userStatusListeners = newArrayList();
    private List<Runnable> connectionStatusListeners = newArrayList();
    private List<LocalStatusListener> localStatusListeners = newArrayList();
    private List<AlraNoLibraryListener> libraryListeners = newArrayList();
    private List<SnapshotCreatedListener> snapshotCreatedListeners = newArrayList();
    private List<NonLibraryTipSnapshotChangeListener> snapshotModifiedListeners = newArrayList();

    /**
     * Timings are milliseconds. With the defaults the ping thread waits 15000 between pings, marks
     * a call slow after 7500 and broken after 15000.
     */
    private static final int DEFAULT_PING_DELAY = 15000;
    private final int pingDelay;
    private static final int DEFAULT_SLOW_PING_TIME = 7500;
    private final int slowPingTime;
    private static final int DEFAULT_BROKEN_PING_TIME = 15000;
    private final int brokenPingTime;
    /**
     * The ping loop runs on its own daemon thread, while each server call is handed to the
     * single-thread executor so the loop can time the call with Future.get timeouts.
     */
    private final BackgroundServerPing backgroundServerPing = new BackgroundServerPing();
    private final Thread backgroundServerPingMainThread = new Thread(backgroundServerPing);
    private final ExecutorService backgroundServerPingExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the ping thread writes it and updateConnectionStatus reads it on the UI
     * thread.
     */
    private volatile ConnectionStatus lastPingStatus = ConnectionStatus.ok;
    /**
     * Flipped by togglePing; while true the ping loop still gathers state and sleeps but sends
     * nothing.
     */
    private boolean skipPing;

    /**
     * Set by the workbench postShutdown hook; once true, handleJMSDistributedEvent drops every
     * event.
     */
    private volatile boolean shuttingDown;

    private static final int DEFAULT_MAX_WAIT_DURING_SHUTDOWN = 3000;
    private final int maxWaitDuringShutdown;

    /**
     * Written only by updateConnectionStatus on the UI thread; both stay null until the first
     * status update runs.
     */
    private ConnectionStatus connectionStatus;
    private String connectionStatusDescription;

    /**
     * Reads the four timing settings, falling back to the defaults for values of zero; the object
     * is not usable until newInstance has also called initialize.
     */
    protected RepositoryServerNodeImpl() throws ServiceLocatorException {
        super(ServiceLocator.getDefaultInstance(), "Process Center Server");
        AuthoringEnvironmentConfig aeConfig = TWConfiguration.getInstance().getAuthoringEnvironment();
        pingDelay = getConfigOrDefault(aeConfig.getRepositoryPingDelay(), DEFAULT_PING_DELAY);
        slowPingTime = getConfigOrDefault(aeConfig.getRepositorySlowPingTime(), DEFAULT_SLOW_PING_TIME);
        brokenPingTime = getConfigOrDefault(aeConfig.getRepositoryBrokenPingTime(), DEFAULT_BROKEN_PING_TIME);
        maxWaitDuringShutdown = getConfigOrDefault(aeConfig.getRepositoryMaxWaitDuringShutdown(), DEFAULT_MAX_WAIT_DURING_SHUTDOWN);
        if (logger.isDebugEnabled()) {
            logger.debug("pingDelay=" + pingDelay + " slowPingTime=" + slowPingTime + " maxWaitDuringShutdown=" + maxWaitDuringShutdown);
        }

        XULRunnerInitializer.initialize();
    }

    /**
     * A configured value of zero means "not set": for example 0 gives the default 15000 while 5000
     * is kept as 5000. Negative values are passed through unchanged.
     */
    private int getConfigOrDefault(int configValue, int defaultValue) {
        return (configValue == 0 ? defaultValue : configValue);
    }

    /**
     * Construction and initialize are separate steps because initialize starts the ping thread and
     * installs lookasides that call back into this object; running them after the constructor
     * returns means they never see a partly built node. A ServiceLocatorException becomes an
     * unchecked IllegalStateException.
     */
    public static RepositoryServerNode newInstance() {
        try {
            RepositoryServerNodeImpl rc = new RepositoryServerNodeImpl();
            rc.initialize();
            return rc;
        } catch(ServiceLocatorException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order matters: both delta managers must exist before the ping thread starts, because its
     * loop calls markBroken and hintLatestEventSeqeuence on them; the lookasides must be installed
     * before the initial context load, which goes through the shared lookups.
     */
    private void initialize() {
        libraryDeltaManager = new SequencedStateDeltaManagerImpl(new LibraryDeltaManagerHost(), "library",
            TWConfiguration.getInstance().getAuthoringEnvironment().getLibraryEventStreamManager());
        activitySummaryDeltaManager = new SequencedStateDeltaManagerImpl(new ActivitySummaryDeltaManagerHost(), "user activity",
            TWConfiguration.getInstance().getAuthoringEnvironment().getUserActivityEventStreamManager());
        backgroundServerPingMainThread.setDaemon(true);
        backgroundServerPingMainThread.start();
        initializeListeners();
        initializeLookaside();
        // Starts the asynchronous load of the context remembered from the last session; the
        // library stays empty until that job finishes.
        setInitialLibraryVersioningContext(WorkspacePreferenceHelper.loadLastVersioningContext());
    }

    @Override
    public BPDEngineServicesDelegate getBPDEngineServices() {
        // Each service getter returns a new delegate from its factory on every call; callers
        // should not expect a shared instance.
        return BPDEngineServicesDelegateFactory.getInstance().newInstance();
    }

    @Override
    public TaskServicesDelegate getTaskServices() {
        return TaskServicesDelegateFactory.getInstance().newInstance();
    }

    @Override
    public ClientServicesDelegate getClientServices() {
        return ClientServicesDelegateFactory.getInstance().newInstance();
    }

    @Override
    public RuntimeErrorAPIDelegate getRuntimeErrorAPI() {
        return RuntimeErrorAPIDelegateFactory.getInstance().newInstance();
    }

    @Override
    public HistoricalDataRetrievalServiceDelegate getHistoricalDataServices() {
        return HistoricalDataRetrievalServiceDelegateFactory.getInstance().newInstance();
    }

    @Override
    public TWConfiguration getTWConfiguration( ) {
    	return TWConfiguration.getInstance();
    }

    @Override
    public List<Snapshot> getAvailableSnapshots(ID<Branch> branchId) {
        try {
            // The checked server exception is rethrown unchecked with the cause kept.
            return SnapshotFactory.getInstance().findNamedSnapshots(branchId);
        } catch(AlraNoException e) {
            throw new RuntimeException("Cannot find available snapshots", e);
        }
    }

    /**
     * The handle is turned back into a remote workflow manager reference. If the remote object no
     * longer exists the method returns a placeholder text instead of throwing; other server or
     * remote failures are logged and rethrown as RuntimeException.
     */
    @Override
    public String evaluateExpression(Handle ejbWorkflowManagerHandle, String script) {
        try {
            EJBWorkflowManagerInterface ejbWorkflowManager = (EJBWorkflowManagerInterface) PortableRemoteObject.narrow(
                ejbWorkflowManagerHandle.getEJBObject(), EJBWorkflowManagerInterface.class);
             return ejbWorkflowManager.evaluateExpression(script);
        } catch(NoSuchObjectException e) {
            logger.error(e);
            return "<Service no longer active>";
        } catch(AlraNoException e) {
            logger.error(e);
            throw new RuntimeException("Could not evaluate expression", e);
        } catch(RemoteException e) {
            logger.error(e);
            throw new RuntimeException("Could not evaluate expression", e);
        }
    }

    /**
     * Runs the callable while holding the tip lock in shared mode, so no exclusive holder (a
     * context switch or a save) can change the library meanwhile; acquireTipLock also pauses JMS
     * delta notifications until the lock is released in the finally block.
     */
    @Override
    public <V> V withStableLibrary(Callable<V> callable) throws Exception {
        TWUUID taskUUID = TWUUID.newUUID();
        try {
            acquireTipLock(taskUUID, false);
            return callable.call();
        } finally {
            releaseTipLock(taskUUID);
        }
    }

    @Override
    public void withStableLibrary(final Runnable runnable) {
        final TWUUID taskUUID = TWUUID.newUUID();
        try {
            acquireTipLock(taskUUID, false);
            runnable.run();
        } finally {
            releaseTipLock(taskUUID);
        }
    }

    @Override
    public VersioningContext getLibraryVersioningContext() {
        libraryDataLock.readLock().lock();
        try {
            return libraryVersioningContext;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public VersionDetails getLibraryVersionDetails() {
        // Returns null when no library is loaded yet; otherwise the details come from the shared
        // version-details cache.
        VersioningContext context = getLibraryVersioningContext();
        return (context == null ? null : getVersionDetails(context));
    }

    @Override
    public boolean setLibraryVersioningContext(VersioningContext newContext) {
        AEPlugin.assertEventThread();

        // check if we have privilege to open in designer
        SecurityAssertion assertion = new SecurityAssertion(newContext);
        // Permission to open the context in the designer is checked first; a denial is rethrown on
        // the UI thread before any editor is touched.
        busyWhile(assertion);
        if (assertion.failed()) {
           throw assertion.getSecurityError();
        }

        // now work out what snapshot id corresponds to this VC
        // some validation checks happen here too.
        SwitchVCPhase1 phase1 = new SwitchVCPhase1(newContext);
        busyWhile(phase1);
        VersioningContext snapshotContext = phase1.getSnapshotVersioningContext();
        if (snapshotContext == null) {
            throw new IllegalArgumentException(newContext + " can not be resolved to a snapshot context");
        }

        // see if we actually need to switch
        VersioningContext libraryVersioningContext = getLibraryVersioningContext();
        if (libraryVersioningContext != null) {
            // No switch when either the same snapshot is loaded with the same tip flag, or both
            // the loaded and the requested contexts are tips of the same branch.
            if ((libraryVersioningContext.getSnapshotId().equals(snapshotContext.getSnapshotId())
                && libraryVersioningContext.isTip() == snapshotContext.isTip())
                || (libraryVersioningContext.isTip() && snapshotContext.isTip()
                && libraryVersioningContext.getBranchId().equals(snapshotContext.getBranchId()))) {
                return false;
            }
        }

        // now switch...
        boolean branchSwitch = true;
        if (libraryVersioningContext != null) {
            // Within one branch only dirty editors need a decision (save, discard or cancel);
            // moving to another branch closes every editor, and either prompt can abort the
            // switch.
            if (libraryVersioningContext.getBranchId().equals(snapshotContext.getBranchId())) {
                if (!prepareForSnapshotSwitch()) {
                    return false;
                }
                branchSwitch = false;
            } else {
                if (!prepareForBranchSwitch()) {
                    return false;
                }
            }
        }

        TWUUID taskUUID = TWUUID.newUUID();
        try {
            // Exclusive tip lock: waits for stable-library readers and saves to finish and blocks
            // new ones until the finally block releases it.
            busyWhile(new AcquireTipLock(taskUUID));

            // recompute the snapshot context with the tip lock held
            phase1 = new SwitchVCPhase1(newContext);
            busyWhile(phase1);
            snapshotContext = phase1.getSnapshotVersioningContext();
            if (snapshotContext == null) {
                throw new IllegalArgumentException(newContext + " can not be resolved to a snapshot context");
            }
            
            busyWhile(new SwitchVCPhase2(snapshotContext, branchSwitch));

            // remember the tip of this branch for the next session
            WorkspacePreferenceHelper.storeLastVersioningContext(VersioningContext.forTipOfBranch(snapshotContext.getBranchId()));
        } finally {
            releaseTipLock(taskUUID);
        }

        return true;
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> findDefaultForType(T type) {
        if (type.equals(POType.TWClass)) {
            return (TWLibraryItem<T>) (TWLibraryItem) findStringClass();
        } else if (type.equals(POType.Participant)) {
            return getSystemDataByName((POType) POType.Participant, "All Users");
        } else if (type.equals(POType.Connector)) {
            return getSystemDataByName((POType) POType.Connector, "SQL Execute");
        } else {
            return null;
        }
    }

    @Override
    public TWLibraryItem<POType.Participant> findSystemParticipant() {
        return getSystemDataByName((POType) POType.Participant, "System");
    }

    @Override
    public TWLibraryItem<POType.TWClass> findStringClass() {
        return getSystemDataByName((POType) POType.TWClass, "String");
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> getSystemDataByName(T type, String name) {
        VersioningContext context = getLibraryVersioningContext();
        Reference ref = ReferenceHelper.findSystemDataByName(context, type, name);
        return findLibraryItem(context, ref);
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> getSharePointDataByName(T type, String name) {
        VersioningContext context = getLibraryVersioningContext();
        Reference ref = ReferenceHelper.findSharePointDataByName(context, type, name);
        return findLibraryItem(context, ref);
    }

    @Override
    public TWLibraryItem<POType.TWProcess> findDefaultHumanService() {
        return getSystemDataByName((POType) POType.TWProcess, "Default Human Service");
    }

    @Override
    public TWLibraryItem<POType.TWProcess> findDefaultSystemService() {
        return getSystemDataByName((POType) POType.TWProcess, "Default System Service");
    }

    @Override
    public void saveTags(final Collection<TWLibraryItem> items) {
        AEPlugin.assertEventThread();

        final Set<String> tags = newHashSet();
                
        //need security assertion against items
        for (TWLibraryItem item : items) {
        	AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(item);
        	tags.addAll(item.getTags());
        }

        // Tree elements are extracted on the UI thread so the job only sends already built data.
        final Collection<TWTreeElement> elements = CollectionsFactory.transformCollection(items, TWLibraryItem.getItemElementFunction);
        new TWServerJob<Object>("Save Tags") {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                ClientServicesDelegateFactory.getInstance().newInstance().librarySaveTags(elements);
                return null;
            }

            protected void doUpdateUI(Object serverOperationObject) {
            }
        }.schedule();

        // The cached tag list is merged only if it has been built; when it is still null,
        // getAllTags later builds it from the items. The merge is case-insensitive and keeps the
        // first spelling. Example: cached [Alpha, beta] with new tags ALPHA and Gamma; ALPHA is
        // skipped because alpha is known, Gamma is added, and the natural String sort gives
        // [Alpha, Gamma, beta].
        libraryDataLock.writeLock().lock();
        try {
            Collection<String> cachedTags = libraryState.getLazyTags();
            if (cachedTags != null) {
                List<String> newTags = newArrayList(cachedTags);
                Collection<String> lower = CollectionsFactory.newHashSet();
                for (String tag : cachedTags) {
                    lower.add(tag.toLowerCase());
                }
                for (String tag : tags) {
                    if (lower.add(tag.toLowerCase())) {
                        newTags.add(tag);
                    }
                }
                Collections.sort(newTags);
                libraryState.setLazyTags(Collections.unmodifiableList(newTags));
            }
        } finally {
            libraryDataLock.writeLock().unlock();
        }
        // The items' tags changed, as a favorite does: the library's listeners take the items in again.
        for (TWLibraryItem item : items) {
            fireLibraryListeners(AlraNoLibraryListener.LIBRARY_CHANGE_ITEM, item);
        }
    }

    @Override
    public void save(SaveItem item) {
        save(Collections.singletonList(item));
    }

    @Override
    public void save(final Collection<SaveItem> items) {
        AEPlugin.assertEventThread();

        //need security assertion against items
        for (SaveItem item : items) {
        	// Only items with an editor are authorized here; items without an editor are sent
        	// unchecked by this loop.
        	if (item.getEditor() != null) AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(item.getEditor().getEditorLibraryItem());
        }

        final TWUUID taskUUID = TWUUID.newUUID();
        try {
            // The exclusive lock is taken before the tip check so no context switch can run
            // between the check and the save.
            final AcquireTipLock acquire = new AcquireTipLock(taskUUID);
            busyWhile(acquire);

            if (libraryVersioningContext == null || !libraryVersioningContext.isTip()) {
                throw new IllegalStateException("Save only allowed on the branch tip");
            }

            for (final SaveItem item : items) {
                // Every item gets preSave before any of them is sent, and before the Save task
                // groups them by PO id.
                item.preSave();
            }

            Save save = new Save(taskUUID, items, false);
            busyWhile(save);

            if (!save.getOutOfDateElements().isEmpty()) {
                // Out-of-date elements are matched back to their save items by id, the same id
                // Save uses to detect them.
                final Map<ID, SaveItem> itemsById = buildMap(items, new UnaryFunction<SaveItem, ID, RuntimeException>() {
                    @Override
                    public ID execute(SaveItem saveItem) throws RuntimeException {
                        return saveItem.getPO().getId();
                    }
                });

                for (TWTreeElement element : save.getOutOfDateElements()) {
                    final SaveItem item = itemsById.get(element.getId());
                    final int result = new SaveConflictDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), element).open();
                    if (result == SaveConflictDialog.OVERWRITE) {
                        // The overwrite re-save reuses the same task id, so it runs under the tip
                        // lock this method already holds.
                        save = new Save(taskUUID, Collections.singleton(item), true);
                        busyWhile(save);
                    } else if (result == SaveConflictDialog.DISCARD) {
                        // Discarding only reloads when the item has an editor; the reloaded model
                        // replaces the editor's model and the editor is marked clean inside the
                        // task's UI update.
                        if (item.getEditor() != null) {
                            final TWLibraryItem libraryItem = item.getEditor().getEditorLibraryItem();
                            final LoadHandler handler = TWEditorsRegistry.getInstance().getLibraryItemLoadHandler(libraryItem);
                            busyWhile(new LoadItemTask(libraryItem, handler) {
                                @Override
                                protected void doUpdateUI(com.alvilin.client.ae.model.AEEditorModel model) {
                                    super.doUpdateUI(model);
                                    item.getEditor().setDirty(false);
                                    item.getEditor().updateAEEditorModel(model);
                                }
                            });
                        }
                    }
                }
            }
        } finally {
            releaseTipLock(taskUUID);
        }
    }

    @Override
    public Collection<String> getAllTags() {
        libraryDataLock.readLock().lock();
        try {
            Collection<String> rc = libraryState.getLazyTags();
            if (rc != null) {
                return rc;
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }

        libraryDataLock.writeLock().lock();
        try {
            // check again after lock upgrade
            Collection<String> cached = libraryState.getLazyTags();
            if (cached != null) {
                return cached;
            }

            List<String> rc = newArrayList();
            Collection<String> lower = CollectionsFactory.newHashSet();
            // Tags are deduplicated case-insensitively, keeping the spelling seen first; which
            // spelling is first follows the iteration order of the item map. Example: items tagged
            // Draft and draft give a single entry.
            for (TWLibraryItem item : libraryState.getAllLibraryItems().values()) {
                Collection<String> tags = item.getTreeElement().getTags();
                for (String tag : tags) {
                    String lowerCaseTag = tag.toLowerCase();
                    if (!lower.contains(lowerCaseTag)) {
                        lower.add(lowerCaseTag);
                        rc.add(tag);
                    }
                }
            }
            Collections.sort(rc);
            rc = Collections.unmodifiableList(rc);
            libraryState.setLazyTags(rc);

            return rc;
        } finally {
            libraryDataLock.writeLock().unlock();
        }
    }

    @Override
    public void setFavorite(final TWLibraryItem item, final boolean favorite) {
        AEPlugin.assertEventThread();

        new TWServerJob<Object>("Set Favorite") {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                RepositoryServicesDelegate repositoryServices = RepositoryServicesDelegateFactory.getInstance().newInstance();
                repositoryServices.setFavorite(AlraNoLibraryModel.getRepositoryServerNode().getCurrentUserId(), item.getId(), favorite);
                return null;
            }

            protected void doUpdateUI(Object serverOperationObject) {
            }
        }.schedule();

        item.setFavorite(favorite);
        if(favorite) {
            favorites.add(item.getId());
        } else {
            favorites.remove(item.getId());
        }
        fireLibraryListeners(AlraNoLibraryListener.LIBRARY_CHANGE_ITEM, item);

    }

    @Override
    public int getRepositoryStatus() {
        libraryDataLock.readLock().lock();
        try {
            return repositoryStatus;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public <T extends POType<T>> Collection<TWLibraryItem<T>> getLibraryItemsByType(T type) {
        libraryDataLock.readLock().lock();
        try {
            Collection<TWLibraryItem<T>> rc = (Collection) libraryState.getAllLibraryItemsByType().get(type);
            if (rc == null) {
                return Collections.emptyList();
            } else {
                return rc;
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public <T extends WithUUID<T>> TWLibraryItem<T> getLibraryItem(Reference<T> referenceFromRoot) throws ObjectNotFoundException {
        TWLibraryItem<T> rc = findLibraryItem(referenceFromRoot);
        if (rc == null) {
            throw new ObjectNotFoundException("Library item " + referenceFromRoot);
        }
        return rc;
    }

    @Override
    public <T extends WithUUID<T>> TWLibraryItem<T> findLibraryItem(Reference<T> referenceFromRoot) {
        if (!(Reference.getTargetId(referenceFromRoot).getType() instanceof IsLibraryItem)) {
            return null;
        }

        libraryDataLock.readLock().lock();
        try {
            // A path whose edge is missing resolves to null, which no loaded context equals, so
            // the check below returns null for it.
            VersioningContext resolvedContext = resolveContextInLibrary(libraryVersioningContext, referenceFromRoot.getDependencyPath());

            // only contexts that are part of the current library are searched
            if (!libraryState.getContextsByPath().values().contains(resolvedContext)) {
                return null;
            }

            Map<ID, TWUUID> map = libraryState.getLazyVersionSummaryIdMapByContext().get(resolvedContext);
            // Once the map for the context exists, an id not in it maps to a null key and the
            // lookup returns null without building anything.
            if (map != null) {
                return (TWLibraryItem<T>) libraryState.getAllLibraryItems().get(map.get(Reference.getTargetId(referenceFromRoot)));
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }

        libraryDataLock.writeLock().lock();
        try {
            // The context is resolved again under the write lock because the library state may
            // have been replaced since the read lock was released.
            VersioningContext resolvedContext = resolveContextInLibrary(libraryVersioningContext, referenceFromRoot.getDependencyPath());
            return findExactLibraryItemBuildingLazyCache(resolvedContext, Reference.getTargetId(referenceFromRoot));
        } finally {
            libraryDataLock.writeLock().unlock();
        }
    }

    @Override
    public <T extends WithUUID<T>> TWLibraryItem<T> findLibraryItem(VersioningContext context, Reference<T> ref) {
        if (!(Reference.getTargetId(ref).getType() instanceof IsLibraryItem)) {
            return null;
        }

        // fails fast on a null context
        context.getSnapshotId();

        VersioningContext resolvedContext;

        libraryDataLock.readLock().lock();
        try {
            // Only the tree walk needs the read lock; the later steps take their own locks or call
            // the server.
            resolvedContext = resolveContextInLibrary(context, ref.getDependencyPath());
        } finally {
            libraryDataLock.readLock().unlock();
        }

        if (resolvedContext == null) {
            resolvedContext = resolveContext(context, ref.getDependencyPath());
        }
        TWLibraryItem<T> rc = null;
        if (resolvedContext != null) {
            rc = findLibraryItem(resolvedContext, Reference.getTargetId(ref));
        }

        if (rc == null) {
            // fall back to the server's broken reference lookup
            TWTreeElement<T> element = brokenReferenceLookup.lookup(new Pair<VersioningContext, Reference>(context, ref));
            if (element != null) {
                // This ghost item is built on each such call and is not added to the library
                // state, so equal references can return distinct item objects.
                rc = createNewLibraryItem(element, ref.getDependencyPath(), EnumSet.of(TWPermission.READ));
                rc.setGhost(true);
            }
        }

        return rc;
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> findLibraryItem(VersioningContext context, ID<T> id) {
        if (!(id.getType() instanceof IsLibraryItem)) {
            return null;
        }

        // The cache key pairs the snapshot id with the item id, so the same item id in two
        // snapshots gives two entries.
        Pair<ID<POType.Snapshot>,ID> key = new Pair<ID<POType.Snapshot>, ID>(context.getSnapshotId(), id);
        TWUUID uuid = versionSummaryIdLookup.cacheLookup(key);
        libraryDataLock.readLock().lock();
        try {
            if (uuid != null) {
                return (TWLibraryItem<T>) libraryState.getAllLibraryItems().get(uuid);
            }

            TWLibraryItem<T> item = findExactLibraryItemIfLazyCached(context, id);
            if (item != null) {
                return item;
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }


        libraryDataLock.writeLock().lock();
        try {
            TWLibraryItem<T> item = findExactLibraryItemBuildingLazyCache(context, id);
            if (item != null) {
                return item;
            }
            if (libraryState.getContextsByPath().values().contains(context)) {
                return null;
            }
        } finally {
            libraryDataLock.writeLock().unlock();
        }

        ThunderdomeMarker.todo("THU-5131");
        //fallback to server to find previous versions
        uuid = versionSummaryIdLookup.serverLookup(key);
        if (uuid != null) {
            // The server answer is cached for later calls, but the item is returned only if that
            // version summary id is present in the loaded library; otherwise the result is null.
            versionSummaryIdLookup.add(key, uuid);
            libraryDataLock.readLock().lock();
            try {
                return (TWLibraryItem<T>) libraryState.getAllLibraryItems().get(uuid);
            } finally {
                libraryDataLock.readLock().unlock();
            }
        }

        return null;
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> findLibraryItemByName(String name, T type) {
        ThunderdomeMarker.todoNeedsIssue("fixme - this may not follow the same order as referencehelper");
        libraryDataLock.readLock().lock();
        try {
            Collection<TWLibraryItem> items = libraryState.getAllLibraryItemsByType().get(type);
            if (items != null) {
                for (TWLibraryItem item : items) {
                    if (item.getName().equals(name)) {
                        return item;
                    }
                }
            }
            return null;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

	@Override
	public <T extends POType<T>> TWLibraryItem<T> findRootLibraryItemByName(
			String name, T type) 
	{	
		libraryDataLock.readLock().lock();
        try {
            Collection<TWTreeElement> elements = libraryState.getElementsByContext().get(libraryVersioningContext);

            if (elements != null) {
                for (TWTreeElement element : elements) {
                    if (element.getName().equals(name) && element.getId().getType().equals(type)) {
                        return libraryState.getAllLibraryItems().get(element.getVersionSummaryId());
                    }
                }
            }

            return null;
        } finally {
            libraryDataLock.readLock().unlock();
        }
	}
	
    @Override
    public <T extends POType<T>> TWLibraryItem<T> findLibraryItemByGuid(String guid, T type) {
        libraryDataLock.readLock().lock();
        try {
            Collection<TWLibraryItem> items = libraryState.getAllLibraryItemsByType().get(type);
            if (items != null) {
                for (TWLibraryItem item : items) {
                    if (item.getTreeElement().getGuid().equals(guid)) {
                        return item;
                    }
                }
            }
            return null;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public Collection<TWLibraryItem> getLibraryItems(DependencyPath scope) {
        libraryDataLock.readLock().lock();
        try {
            Collection<TWLibraryItem> rc = libraryState.getLazyLibraryItemsByPath().get(scope);
            if (rc != null) {
                return rc;
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }

        libraryDataLock.writeLock().lock();
        try {
            Collection<TWTreeElement> elements = null;
            VersioningContext context = libraryState.getContextsByPath().get(scope);
            if (context != null) {
                elements = libraryState.getElementsByContext().get(context);
            }

            if (elements == null) {
                return Collections.emptyList();
            } else {
                Collection<TWLibraryItem> rc = libraryState.getLazyLibraryItemsByPath().get(scope);
                // Another thread may have built the list between the read-locked check above and
                // taking the write lock.
                if (rc != null) {
                    // check again for race condition
                    return rc;
                }

                Set<TWLibraryItem> items = newHashSet();
                for (TWTreeElement element : elements) {
                    TWLibraryItem item = libraryState.getAllLibraryItems().get(element.getVersionSummaryId());
                    // Every element of a loaded context must have its item in allLibraryItems
                    // under the element's version summary id; a miss means the state was built
                    // inconsistently.
                    if (item == null) {
                        throw new IllegalStateException("Expected non-null item");
                    }
                    items.add(item);
                }

                // The set removes duplicate items before the list is frozen and cached.
                rc = Collections.unmodifiableList(newArrayList(items));
                libraryState.getLazyLibraryItemsByPath().put(scope, rc);

                return rc;
            }
        } finally {
            libraryDataLock.writeLock().unlock();
        }
    }

    @Override
    public Collection<TWLibraryItem> getAllLibraryItems() {
        libraryDataLock.readLock().lock();
        try {
            return libraryState.getAllLibraryItems().values();
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public void addLibraryListener(AlraNoLibraryListener listener) {
        AEPlugin.assertEventThread();
        // Copy-on-write swap on the UI thread; see the note on the listener fields.
        List<AlraNoLibraryListener> newListeners = newArrayList(libraryListeners);
        newListeners.add(listener);
        libraryListeners = newListeners;
    }

    @Override
    public void removeLibraryListener(AlraNoLibraryListener listener) {
        AEPlugin.assertEventThread();
        List<AlraNoLibraryListener> newListeners = newArrayList(libraryListeners);
        newListeners.remove(listener);
        libraryListeners = newListeners;
    }

    @Override
    public void addSnapshotCreatedListener(SnapshotCreatedListener listener) {
        AEPlugin.assertEventThread();
        List<SnapshotCreatedListener> newListeners = newArrayList(snapshotCreatedListeners);
        newListeners.add(listener);
        snapshotCreatedListeners = newListeners;
    }

    @Override
    public void removeSnapshotCreatedListener(SnapshotCreatedListener listener) {
        AEPlugin.assertEventThread();
        List<SnapshotCreatedListener> newListeners = newArrayList(snapshotCreatedListeners);
        newListeners.remove(listener);
        snapshotCreatedListeners = newListeners;
    }

    @Override
    public void addNonLibraryTipSnapshotChangeListener(NonLibraryTipSnapshotChangeListener listener) {
        AEPlugin.assertEventThread();
        List<NonLibraryTipSnapshotChangeListener> newListeners = newArrayList(snapshotModifiedListeners);
        newListeners.add(listener);
        snapshotModifiedListeners = newListeners;
    }

    @Override
    public void removeNonLibraryTipSnapshotChangeListener(NonLibraryTipSnapshotChangeListener listener) {
        AEPlugin.assertEventThread();
        List<NonLibraryTipSnapshotChangeListener> newListeners = newArrayList(snapshotModifiedListeners);
        newListeners.remove(listener);
        snapshotModifiedListeners = newListeners;
    }

    @Override
    public String generateUniqueName(String baseName, POType type) {
        ThunderdomeMarker.todoNeedsIssue("Do we still need RepositoryServerNode.generateUniqueName(...)?");
        libraryDataLock.readLock().lock();
        try {
            TWLibraryItem item = findRootLibraryItemByName(baseName, type);
            if (item == null) {
                return baseName;
            }

            final int MAX_LENGTH = 60;
            if (baseName.length() > MAX_LENGTH) {
                baseName = baseName.substring(0, MAX_LENGTH);
            }

            int index = 1;
            while (findRootLibraryItemByName(baseName + '_' + index, type) != null) {
                index++;
            }

            return baseName + '_' + index;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public void addImportExportEventListener(String clientId, AEImportExportEventListener listener) {
        // putIfAbsent makes registration atomic; a second listener for the same client id is
        // rejected rather than replacing the first.
        if (importExportEventListeners.putIfAbsent(clientId, listener) != null) {
            throw new IllegalStateException("Multiple import/export listeners for clientId " + clientId);
        }
    }

    @Override
    public void removeImportExportEventListener(String clientId, AEImportExportEventListener listener) {
        // Removal needs both the key and the same listener object; anything else is reported as an
        // error.
        if (!importExportEventListeners.remove(clientId, listener)) {
            throw new IllegalArgumentException("Attempted to remove import/export listener that wasn't present");
        }
    }

    @Override
    public VersionDetails getVersionDetails(VersioningContext ctx) {
    	ThunderdomeMarker.todo("THU-5131");
        return versionDetailsLookup.lookup(ctx);
    }

    @Override
    public boolean startEditingItem(TWLibraryItem item) {
        AEPlugin.assertEventThread();
        if (item == null) {
            return true;
        }

        if (!item.isWritable()) {
        	return false;
        }

        if (Reference.isLocal(item.getReferenceFromRoot())) {
            backgroundServerPing.updateStatusNow();
        }

        return true;
    }

    @Override
    public void stopEditingItem(TWLibraryItem item) {
        // Only root-project items change the reported editing state, so only they trigger an
        // immediate ping.
        if (item != null && Reference.isLocal(item.getReferenceFromRoot())) {
            backgroundServerPing.updateStatusNow();
        }
    }

    @Override
    public ClientActivitySummary getClientActivitySummary(String clientUUID) {
        libraryDataLock.readLock().lock();
        try {
            if (branchActivitySummary == null) {
                return null;
            } else {
                return branchActivitySummary.getClientActivity(clientUUID);
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public BranchActivitySummary getBranchActivitySummary() {
        libraryDataLock.readLock().lock();
        try {
            return branchActivitySummary;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    @Override
    public void addUserStatusListener(UserStatusListener listener) {
        AEPlugin.assertEventThread();
        List<UserStatusListener> newListeners = newArrayList(userStatusListeners);
        newListeners.add(listener);
        userStatusListeners = newListeners;
    }

    @Override
    public void removeUserStatusListener(UserStatusListener listener) {
        AEPlugin.assertEventThread();
        List<UserStatusListener> newListeners = newArrayList(userStatusListeners);
        newListeners.remove(listener);
        userStatusListeners = newListeners;
    }

    @Override
    public void addConnectionStatusChangeListener(Runnable listener) {
        AEPlugin.assertEventThread();
        List<Runnable> newListeners = newArrayList(connectionStatusListeners);
        newListeners.add(listener);
        connectionStatusListeners = newListeners;
        listener.run();
    }

    @Override
    public void removeConnectionStatusChangeListener(Runnable listener) {
        AEPlugin.assertEventThread();
        List<Runnable> newListeners = newArrayList(connectionStatusListeners);
        newListeners.remove(listener);
        connectionStatusListeners = newListeners;
    }

    @Override
    public void addLocalStatusListener(LocalStatusListener listener) {
        AEPlugin.assertEventThread();
        List<LocalStatusListener> newListeners = newArrayList(localStatusListeners);
        newListeners.add(listener);
        localStatusListeners = newListeners;
    }

    @Override
    public void removeLocalStatusListener(LocalStatusListener listener) {
        AEPlugin.assertEventThread();
        List<LocalStatusListener> newListeners = newArrayList(localStatusListeners);
        newListeners.remove(listener);
        localStatusListeners = newListeners;
    }

    @Override
    public List<ProjectDependency> getRootDependencies() {
        VersioningContext vc = getLibraryVersioningContext();
        if (vc == null) {
            return CollectionsFactory.newArrayList();
        } else {
            return contextDependenciesLookup.lookup(vc);
        }
    }

    @Override
    public Set<TWPermission> getProjectPermissions() {
        return getCurrentLibraryState().getPermissionsByPath().get(DependencyPath.EMPTY_PATH);
    }

	@Override
	public boolean isCurrentProjectWritable() {
		if (isImmutable(getLibraryVersioningContext())) return false;
		
		Set<TWPermission> permissions = getCurrentLibraryState().getPermissionsByPath().get(DependencyPath.EMPTY_PATH);
		if (permissions != null)
		{
			return permissions.contains(TWPermission.WRITE);
		}
		return false;
	}

	@Override
    public <T extends WithUUID<T>, P extends AbstractLibraryPO<T>, M extends AEEditorModel<T>> void load(TWLibraryItem<T> item, LoadHandler<T, P, M> loadHandler) {
        AEPlugin.assertEventThread();

        TWEditor editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
        if (editor != null) {
            loadHandler.complete((M) editor.getAEEditorModel());
        } else {
            new LoadItemJob(item, loadHandler).schedule();
        }
    }

    @Override
    public <T extends WithUUID<T>,P extends AbstractLibraryPO<T>, M extends AEEditorModel<T>> void open(final TWLibraryItem<T> item, LoadHandler<T, P, M> loadHandler) {
        AEPlugin.assertEventThread();

        if (item.isGhost()) {
            throw new IllegalArgumentException("Attempt to open ghost item: " + item);
        }

        // check the current user may open an editor for the item
		AEPlugin.getAEPlugin().getAuthorizationPolicy().assertOpenEditorForItem(item);

        TWEditor editor = TWEditorsRegistry.getInstance().showOpenAlraNoItemEditor(item);
        if (editor != null) {
            loadHandler.complete((M) editor.getAEEditorModel());
        } else {
            new LoadItemJob(item, loadHandler) {
                @Override
                protected void doUpdateUI(AEEditorModel model) {
                    // The editor is opened before super.doUpdateUI completes the handler, so the
                    // handler runs with the editor already in place.
                    TWEditorInput editor = new TWEditorInput(model, item);
                    TWEditorsRegistry.getInstance().openEditor(editor);
                    super.doUpdateUI(model);
                }
            }.schedule();
        }
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> getStandaloneLibraryItem(VersioningContext context, ID<T> id) throws ObjectNotFoundException {
        TWLibraryItem<T> rc = findStandaloneLibraryItem(context, id);
        if (rc == null) {
            throw new ObjectNotFoundException("standalone library item " + context + " " + id);
        }
        return rc;
    }

    @Override
    public <T extends POType<T>> TWLibraryItem<T> findStandaloneLibraryItem(VersioningContext context, ID<T> id) {
        Map<ID, TWTreeElement> map = contextAndTypeTreeElementsLookup.lookup(new Pair<VersioningContext, POType>(context, id.getType()));
        TWTreeElement<T> element = map.get(id);
        if (element == null) {
            return null;
        } else {
            TWLibraryItem<T> rc =  new TWLibraryItem<T>(this, element, Reference.getLocalReference(id), EnumSet.of(TWPermission.READ));
            rc.setStandalone(true);
            return rc;
        }
    }

    /**
     * Opening or closing an editor changes what this client reports, so either change triggers an
     * immediate status ping.
     */
    private final PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {
        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
            if (changeId.equals(IWorkbenchPage.CHANGE_EDITOR_OPEN) || changeId.equals(IWorkbenchPage.CHANGE_EDITOR_CLOSE)) {
                backgroundServerPing.updateStatusNow();
            }
        }
    };

    private final AEPerspectiveHandler aePerspectiveHandler = new AEPerspectiveHandler();

    private void initializeListeners() {
        // Existing windows get both perspective listeners here; the window listener below covers
        // windows opened later and removes the listeners when a window closes.
        for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            window.addPerspectiveListener(perspectiveListener);
            window.addPerspectiveListener(aePerspectiveHandler);
        }
        PlatformUI.getWorkbench().addWindowListener(new IWindowListener() {
            public void windowActivated(IWorkbenchWindow iWorkbenchWindow) {
            }

            public void windowDeactivated(IWorkbenchWindow iWorkbenchWindow) {
            }

            public void windowClosed(IWorkbenchWindow iWorkbenchWindow) {
                iWorkbenchWindow.removePerspectiveListener(perspectiveListener);
                iWorkbenchWindow.removePerspectiveListener(aePerspectiveHandler);
            }

            public void windowOpened(IWorkbenchWindow iWorkbenchWindow) {
                iWorkbenchWindow.addPerspectiveListener(perspectiveListener);
                iWorkbenchWindow.addPerspectiveListener(aePerspectiveHandler);
            }
        });

        PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
            // The node never vetoes a shutdown.
            public boolean preShutdown(IWorkbench iWorkbench, boolean forced) {
                return true;
            }

            public void postShutdown(IWorkbench iWorkbench) {
                // Set first so JMS events arriving during clean-up are ignored.
                shuttingDown = true;
                if (logger.isDebugEnabled()) {
                    logger.debug("Attempting clean shutdown");
                }

                // shutdown in background and join, so that we can impose a maximum delay before we exit
                List<Runnable> cleanUpJobs = newArrayList();
                // Stopping the ping thread is one clean-up job; joining it waits for its final
                // quit message to the server.
                cleanUpJobs.add(new Runnable() {
                    @Override
                    public void run() {
                        backgroundServerPing.quit();
                        try {
                            backgroundServerPingMainThread.join();
                        } catch(InterruptedException e) {
                            /* ignore */
                        }
                        // the pings of the quit thread ran on this executor, whose thread would keep the process up
                        backgroundServerPingExecutor.shutdown();
                    }
                });
                // The JMS subscriber supplies its own clean-up jobs, which run alongside the ping
                // job.
                cleanUpJobs.addAll(JMSEventSubscriber.shutdown());

                long time = System.nanoTime();
                // Each job runs on its own thread and counts the latch down even when it throws,
                // so the wait below ends as soon as all jobs are done.
                final CountDownLatch latch = new CountDownLatch(cleanUpJobs.size());
                for (final Runnable job : cleanUpJobs) {
                    new Thread() {
                        public void run() {
                            try {
                                job.run();
                            } finally {
                                latch.countDown();
                            }
                        }
                    }.start();
                }

                try {
                    // The wait is bounded: with the default 3000, a job still stuck on the server
                    // after three seconds no longer delays exit and is reported below.
                    latch.await(maxWaitDuringShutdown, TimeUnit.MILLISECONDS);
                } catch(InterruptedException e) { /* ignore */ }

                if(latch.getCount() == 0) {
                    if(logger.isDebugEnabled()) {
                        // Nanoseconds to milliseconds, for example 2,500,000,000 ns gives 2500 ms.
                        time = (System.nanoTime() - time) / 1000000;
                        logger.debug("Clean shutdown in " + time + "ms");
                    }
                } else {
                    logger.warn("Shutdown timed out: " + latch.getCount() + " of " + cleanUpJobs.size() + " jobs did not complete within " + maxWaitDuringShutdown + "ms");
                }
            }
        });
    }

    /**
     * Answers version-summary-id lookups from the loaded library when the key's snapshot is one of
     * its contexts, building the per-context id map if needed. Returns null when the id is not a
     * library item, the snapshot is not loaded, or the id is not in it.
     */
    private class VersionSummaryIdLookaside implements FIFOCachedServerResultWithLookaside.Lookaside<Pair<ID<POType.Snapshot>,ID>, TWUUID> {
        @Override
        public TWUUID get(Pair<ID<POType.Snapshot>, ID> key) {
            ID id = key.getSecond();
            if (!(id.getType() instanceof IsLibraryItem)) {
                return null;
            }
            VersioningContext context = VersioningContext.forSnapshot(key.getFirst());

            libraryDataLock.readLock().lock();
            try {
                if (!libraryState.getContextsByPath().values().contains(context)) {
                    return null;
                }
                TWLibraryItem item = findExactLibraryItemIfLazyCached(context, id);
                if (item != null) {
                    return item.getTreeElement().getVersionSummaryId();
                }
            } finally {
                libraryDataLock.readLock().unlock();
            }

            libraryDataLock.writeLock().lock();
            try {
                TWLibraryItem item = findExactLibraryItemBuildingLazyCache(context, id);
                if (item == null) {
                    return null;
                }
                return item.getTreeElement().getVersionSummaryId();
            } finally {
                libraryDataLock.writeLock().unlock();
            }
        }
    }

    private class ContextTreeElementsLookaside implements FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, Collection<TWTreeElement>> {
        /**
         * Returns the loaded elements of the context, or null when the context is not part of the
         * library.
         */
        public Collection<TWTreeElement> get(VersioningContext context) {
            libraryDataLock.readLock().lock();
            try {
                return libraryState.getElementsByContext().get(context);
            } finally {
                libraryDataLock.readLock().unlock();
            }
        }
    }

    private class ContextDependenciesLookaside implements FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, List<ProjectDependency>> {

        @Override
        public List<ProjectDependency> get(VersioningContext key) {
            // Only the root context's dependencies are kept in the state, so every other context
            // gives null.
            libraryDataLock.readLock().lock();
            try {
                if (!key.equals(libraryVersioningContext)) {
                    return null;
                }
                return libraryState.getProjectDependencies();
            } finally {
                libraryDataLock.readLock().unlock();
            }
        }
    }

    private class ContextAndTypeTreeElementsLookaside implements FIFOCachedServerResultWithLookaside.Lookaside<Pair<VersioningContext, POType>, Map<ID, TWTreeElement>> {
        /**
         * Builds a new map of the context's elements of exactly the key's type on each call; null
         * when the context is not loaded.
         */
        public Map<ID, TWTreeElement> get(Pair<VersioningContext, POType> key) {
            libraryDataLock.readLock().lock();
            try {
                Collection<TWTreeElement> elements = libraryState.getElementsByContext().get(key.getFirst());
                if (elements == null) {
                    return null;
                }

                Map<ID, TWTreeElement> rc = newHashMap();

                POType type = key.getSecond();
                for (TWTreeElement element : elements) {
                    if (element.getId().getType().equals(type)) {
                        rc.put(element.getId(), element);
                    }
                }

                return rc;
            } finally {
                libraryDataLock.readLock().unlock();
            }
        }
    }

    private class ReferenceResolverLookaside implements FIFOCachedServerResultWithLookaside.Lookaside<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> {
        /**
         * Answers one edge of the dependency tree: the context reached from a context through a
         * dependency id.
         */
        public VersioningContext get(Pair<VersioningContext,ID<POType.ProjectDependency>> key) {
            libraryDataLock.readLock().lock();
            try {
                return libraryState.getDependencyTree().get(key);
            } finally {
                libraryDataLock.readLock().unlock();
            }
        }
    }

    /**
     * Reuses the existing state's elements for a context when present; otherwise fetches them for
     * the snapshot form of the context. For tip contexts the elements are deep-copied and each
     * copy stamped with the requested context, so later setVersioningContext calls, such as the
     * event merger's, do not change the collection the lookup or the previous state holds.
     */
    private Collection<TWTreeElement> getElements(LibraryState existingState, VersioningContext context) {
        Collection<TWTreeElement> rc;
        rc = existingState.getElementsByContext().get(context);
        boolean needReadOnly;
        if (rc == null) {
            rc = contextTreeElementsLookup.lookup(VersioningContext.forSnapshot(context.getSnapshotId()));
            needReadOnly = true;
        } else {
            needReadOnly = false;
        }

        //fix up versioning context in case they were cached
        if (!rc.isEmpty()) {
            VersioningContext firstVC = rc.iterator().next().getVersioningContext();
            // Every element carries its own versioning context; the first one must equal the
            // requested context or the collection belongs to another context.
            if (!firstVC.equals(context)) {
                throw new IllegalStateException("context mismatch");
            }

            if (context.isTip() || firstVC.isTip()) {
                rc = (Collection<TWTreeElement>) IoUtils.cloneBySerialization(rc);
                for (TWTreeElement element : rc) {
                    element.setVersioningContext(context);
                }
                needReadOnly = true;
            }
        }

        // Fetched or copied collections are made read-only; collections taken from the existing
        // state are returned as they are.
        if (needReadOnly) {
            rc = Collections.unmodifiableCollection(rc);
        }
        return rc;
    }

    /**
     * The ping loop: take the state the UI thread pushed, or pull it with syncExec, send it
     * through the executor, grade the call as ok, slow or broken from how long it takes, update
     * the delta managers and JMS, then sleep pingDelay until woken by updateStatusNow or quit.
     */
    private class BackgroundServerPing implements Runnable {
        //NOTE: Most access to these variables should occur on the UI thread (except where specified)
        private volatile boolean quit;

        /**
         * One delegate is created per ping object and used for every status call, including the
         * final quit message.
         */
        private UserStatusServicesDelegate userStatusServices = UserStatusServicesDelegateFactory.getInstance().newInstance();

        /**
         * These five fields are written by gatherCurrentState and read by the ping loop, always
         * inside synchronized(this); haveNewData marks state pushed from the UI thread since the
         * last send.
         */
        private boolean haveNewData;
        private ID<Branch> branchId;
        private boolean tip;
        private Set<ID> editing;
        private Set<ID> viewingOnly;

        @UIThread
        public void updateStatusNow() {
            gatherCurrentState();
            synchronized(this) {
                if (haveNewData) {
                    notify();
                    fireLocalStatusListeners();
                }
            }
        }

        @UIThread
        private void gatherCurrentState() {
            VersioningContext context = getLibraryVersioningContext();
            ID<Branch> branchId = context == null ? null : context.getBranchId();
            boolean tip = context != null && context.isTip();
            Set<ID> editing = Collections.emptySet();
            Set<ID> viewingOnly = Collections.emptySet();

            if (branchId != null) {
                for (TWEditor editor : TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors()) {
                    TWLibraryItem item = editor.getEditorLibraryItem();
                    if (item != null && !item.isStandalone()) {
                        Reference ref = item.getReferenceFromRoot();
                        if (Reference.isLocal(ref)) {
                            if (editor.isDirty()) {
                                if (editing.isEmpty()) {
                                    editing = newHashSet();
                                }
                                editing.add(Reference.getTargetId(ref));
                            } else {
                                if (viewingOnly.isEmpty()) {
                                    viewingOnly = newHashSet();
                                }
                                viewingOnly.add(Reference.getTargetId(ref));
                            }
                        }
                    }
                }
            }

            // update synchronized state
            synchronized(this) {
                // Without a loaded branch nothing is marked new, and the loop below sends nothing
                // for a null branch.
                haveNewData = branchId != null;
                this.branchId = branchId;
                this.tip = tip;
                this.editing = editing;
                this.viewingOnly = viewingOnly;
            }
        }

        public synchronized void quit() {
            // Sets the flag and wakes the loop so it stops waiting and sends the exit message.
            quit = true;
            notify();
        }

        public void run() {
            // The local copy is taken under the lock at the end of each pass and decides whether
            // the loop ends.
            boolean quit;
            do {
                boolean haveNewData;
                synchronized (this) {
                    haveNewData = this.haveNewData;
                }

                // nothing has been pushed since the last ping, so gather the state on the UI thread
                if (!haveNewData) {
                    Display.getDefault().syncExec(new Runnable() {
                        @UIThread
                        public void run() {
                            gatherCurrentState();
                        }
                    });
                }

                boolean noPingDelay = false;

                ID<Branch> branchId;
                boolean tip;
                final Set<ID> editing;
                final Set<ID> viewingOnly;
                synchronized(this) {
                    branchId = this.branchId;
                    tip = this.tip;
                    editing = this.editing;
                    viewingOnly = this.viewingOnly;

                    // Cleared after copying so the next pass pulls fresh state from the UI thread
                    // unless another push arrives.
                    this.haveNewData = false;
                }

                if (branchId != null && !skipPing) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Sending client status: client=" + getClientUUID() + " branch=" + branchId + " editing=" + editing + " viewingOnly=" + viewingOnly);
                    }

                    // The callable receives copies of the state taken under the lock, so the
                    // executor thread never reads the synchronized fields.
                    Callable<Pair<EventSequence,EventSequence>> callable = createCallableInASeparateMethodBecauseCompilerIsBuggy(
                        branchId, tip, editing, viewingOnly);
                    Future<Pair<EventSequence,EventSequence>> future = backgroundServerPingExecutor.submit(callable);
                    Throwable pingException = null;
                    Pair<EventSequence,EventSequence> sequenceHints = null;
                    boolean exceededBrokenPingTime = false;
                    try {
                        // First wait: slowPingTime. With the defaults, no answer after 7500 ms
                        // marks the connection slow, a further 7500 ms (brokenPingTime minus
                        // slowPingTime) marks it broken, and after that the call is awaited
                        // without a limit.
                        sequenceHints = future.get(slowPingTime, TimeUnit.MILLISECONDS);
                    } catch(InterruptedException e) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("ping future interrupted");
                        }
                    } catch(ExecutionException e) {
                        pingException = e.getCause();
                    } catch(TimeoutException e) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("server ping is now slow");
                        }
                        setLastPingStatus(ConnectionStatus.slow);
                        try {
                            // When brokenPingTime is not greater than slowPingTime this timeout is
                            // zero or negative, and Future.get then times out at once unless the
                            // call has already finished.
                            sequenceHints = future.get(brokenPingTime - slowPingTime, TimeUnit.MILLISECONDS);
                        } catch(InterruptedException e2) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("ping future interrupted");
                            }
                        } catch(ExecutionException e2) {
                            pingException = e2;
                        } catch(TimeoutException e2) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("server ping has taken too long, considering broken");
                            }
                            exceededBrokenPingTime = true;
                            setLastPingStatus(ConnectionStatus.broken);

                            //now go for another long block. no sense interrupting here cos it'd just hammer the server
                            try {
                                sequenceHints = future.get();
                            } catch(InterruptedException e3) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("ping future interrupted");
                                }
                            } catch(ExecutionException e3) {
                                pingException = e3;
                            }
                        }
                    }

                    // A broken connection puts both delta managers into their broken state and
                    // drops JMS; the next ping is sent without the usual delay even if an answer
                    // did arrive.
                    if (exceededBrokenPingTime) {
                        libraryDeltaManager.markBroken();
                        activitySummaryDeltaManager.markBroken();
                        disconnectJMS();

                        //even if something comes back, send another immediately, cos we're in a pretty bad state
                        noPingDelay = true;
                    } else if (sequenceHints != null) {
                        // The pair holds the latest event sequences on the server: the first
                        // element for the library stream and the second for the activity-summary
                        // stream.
                        libraryDeltaManager.hintLatestEventSeqeuence(branchId, sequenceHints.getFirst());
                        activitySummaryDeltaManager.hintLatestEventSeqeuence(branchId, sequenceHints.getSecond());
                        setLastPingStatus(ConnectionStatus.ok);
                        // A ping that works while JMS is down triggers a reconnect; the status is
                        // recomputed on the UI thread only when the reconnect succeeds.
                        if (isJmsDown()) {
                            if (logger.isInfoEnabled()) {
                                logger.info("Connection status is ok, but JMS is down attempting reconnect");
                            }
                            try {
                                reconnectJMS();
                                if (logger.isInfoEnabled()) {
                                    logger.info("JMS reconnect is successful");
                                }
                                Display.getDefault().asyncExec(new Runnable() {
                                    @UIThread
                                    public void run() {
                                        updateConnectionStatus();
                                    }
                                });
                            } catch(Exception e) {
                                logger.warn("Failed to reconnect JMS", e);
                            }
                        }
                    } else if (pingException != null) {
                        logger.error("Exception during ping", pingException);
                        // A NoSuchObjectException cause means the remote object is gone, so the
                        // service locator cache is cleared and the next call looks it up again.
                        if (pingException.getCause() instanceof NoSuchObjectException) {
                            ThunderdomeMarker.todoNeedsIssue("This might be JBoss specific, or RMI only etc.");
                            getServiceLocator().clearCache();
                        }
                        setLastPingStatus(ConnectionStatus.broken);
                        libraryDeltaManager.markBroken();
                        activitySummaryDeltaManager.markBroken();
                        disconnectJMS();
                    }
                }

                // wait until asked to quit or ping period expires
                synchronized (this) {
                    // No wait when quitting or when the connection was just found broken;
                    // otherwise the wait lasts pingDelay unless notify from updateStatusNow or
                    // quit ends it earlier.
                    if (!this.quit && !noPingDelay) {
                        try {
                            wait(pingDelay);
                        } catch(InterruptedException e) {
                            /* ignore */
                        }
                    }
                    quit = this.quit;
                }

                // tell the system we're quitting
                if (quit) {
                    // On quit one last call is made directly on this thread with a null branch and
                    // empty sets to tell the server the client is leaving; a failure is only
                    // logged.
                    try {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Sending client status: client " + getClientUUID() + " is exiting");
                        }
                        userStatusServices.setClientActivityStatus(getClientUUID(), null, false, Collections.<ID>emptySet(), Collections.<ID>emptySet());
                    } catch(Exception e) {
                        logger.error("Exception in activity summary thread sending quit message", e);
                    }
                }
            } while (!quit);
        }

        private Callable<Pair<EventSequence,EventSequence>> createCallableInASeparateMethodBecauseCompilerIsBuggy(final ID<Branch> branchId, final boolean tip, final Set<ID> editing, final Set<ID> viewingOnly) {
            return new Callable<Pair<EventSequence,EventSequence>>() {
                public Pair<EventSequence,EventSequence> call() throws Exception {
                    return userStatusServices.setClientActivityStatus(getClientUUID(), branchId, tip, editing, viewingOnly);
                }
            };
        }

        /**
         * Only a real change is recorded; the combined status is then recomputed asynchronously on
         * the UI thread.
         */
        private void setLastPingStatus(ConnectionStatus newStatus) {
            if (lastPingStatus != newStatus) {
                lastPingStatus = newStatus;
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        updateConnectionStatus();
                    }
                });
            }
        }
    }

    /**
     * The setters are static, so these lookasides serve every lookup from the shared caches, not
     * only calls made through this node.
     */
    private void initializeLookaside() {
        VersionSummaryIdLookup.setLookaside(new VersionSummaryIdLookaside());
        ContextTreeElementsLookup.setLookaside(new ContextTreeElementsLookaside());
        ContextDependenciesLookup.setLookaside(new ContextDependenciesLookaside());
        ContextAndTypeTreeElementsLookup.setLookaside(new ContextAndTypeTreeElementsLookaside());
        DefaultReferenceResolver.setLookaside(new ReferenceResolverLookaside());
    }

    /**
     * Throws if a context is already loaded. The background job prepares the server node, loads
     * the user's favorites, resolves the context, then runs phase two under the exclusive tip
     * lock. An unresolvable or null context leaves the library empty and disconnected instead of
     * failing.
     */
    private void setInitialLibraryVersioningContext(final VersioningContext context) {
        if (libraryVersioningContext != null) {
            throw new IllegalStateException("library versioning context already set");
        }

        new TWServerJob<Object>("Initialize workspace") {
            @Override
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                initializeServerNode();
                
                // refresh the list of favorites (note that this runs on a background thread)
                List<UserFavorite> userFavorites = RepositoryServicesDelegateFactory.getInstance().newInstance().getFavorites(getCurrentUserId());
                for(UserFavorite favorite : userFavorites) {
                    favorites.add(favorite.getItemId());
                }

                SwitchVCPhase1 phase1 = new SwitchVCPhase1(context) {
                    // IllegalArgumentException from resolving the remembered context is swallowed,
                    // so a stale context leaves the library unloaded rather than failing the job;
                    // other errors go to the default handling.
                    protected void handleException(Throwable t) throws InvocationTargetException, InterruptedException {
                        if (t instanceof IllegalArgumentException) {
                            return;
                        }

                        super.handleException(t);
                    }
                };
                phase1.run(monitor);

                TWUUID taskUUID = TWUUID.newUUID();
                try {
                    new AcquireTipLock(taskUUID).run(monitor);

                    VersioningContext snapshotContext = phase1.getSnapshotVersioningContext();
                    if (snapshotContext != null) {
                        // Treated as a branch switch, so the branch activity summary is loaded and
                        // its delta manager reset as well.
                        new SwitchVCPhase2(snapshotContext, true).run(monitor);
                    }
                } finally {
                    releaseTipLock(taskUUID);
                }
                return null;
            }

            @Override
            @UIThread
            protected void doUpdateUI(Object serverOperationObject) {
                // The repository view is shown afterwards; when a library was loaded, the
                // perspective active before that is restored.
                IPerspectiveDescriptor oldPerspective = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
                new ViewRepositoryAction().run();
                if (getLibraryVersioningContext() != null) { /* ie "if we are connected" */
                    // go back to the perspective the user was in before the repository view was shown
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(oldPerspective);
                }
            }
        }.schedule();
    }

    /**
     * Blocks until the tip lock is granted, then pauses asynchronous notification on both delta
     * managers so no JMS delta changes the library while the holder works. releaseTipLock resumes
     * them before giving the lock back, the reverse order.
     */
    private void acquireTipLock(TWUUID taskUUID, boolean exclusive) {
        if (logger.isDebugEnabled()) {
            logger.debug("Waiting to acquire tip lock task=" + taskUUID + " exclusive=" + exclusive);
        }

        libraryTipLock.acquire(taskUUID, exclusive);
        libraryDeltaManager.pauseAsyncNotification();
        activitySummaryDeltaManager.pauseAsyncNotification();

        if (logger.isDebugEnabled()) {
            logger.debug("Acquired tip lock task=" + taskUUID + " exclusive=" + exclusive);
        }
    }

    private void releaseTipLock(TWUUID taskUUID) {
        if (logger.isDebugEnabled()) {
            logger.debug("Release tip lock task=" + taskUUID);
        }
        libraryDeltaManager.resumeAsyncNotification();
        activitySummaryDeltaManager.resumeAsyncNotification();
        libraryTipLock.release(taskUUID);
    }

    private boolean prepareForBranchSwitch() {
        // Returns what closing every open editor returns; false aborts the branch switch.
        return TWEditorsRegistry.getInstance().closeAllOpenEditors(true);
    }

    private boolean prepareForSnapshotSwitch() {
        // Must run on the UI thread. With no dirty editors the switch can go ahead; otherwise the
        // dialog's button index chooses: 0 saves all, 1 discards, 2 cancels the switch.
        AEPlugin.assertEventThread();

        List<TWEditor> dirtyEditors = TWEditorsRegistry.getInstance().getAllDirtyAlraNoEditors();
        if (dirtyEditors.size() == 0) {
            return true;
        }

        int result = new SaveAllDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).open();
        switch(result) {
            case 0: // save all
                ApplicationActionBarAdvisor.menuSaveAllAction.run();
                return true;
            case 1: // discard
                giveDummyVersionIds(dirtyEditors);
                return true;
            case 2: // cancel
                return false;
            default:
                throw new IllegalArgumentException("Unknown option");
        }
    }

    /**
     * Discarded editors are marked clean and their PO gets a random new version id, so after the
     * switch updateOpenEditors finds the id differs from the element's and reloads the PO. A PO
     * from the cache must not be dirty here, so finding one throws.
     */
    private void giveDummyVersionIds(List<TWEditor> dirtyEditors) {
        for (TWEditor editor : dirtyEditors) {
            editor.setDirty(false);
            AbstractLibraryPO po = editor.getPO();
            if (po != null) {
                if (po.isFromCache()) {
                    throw new IllegalStateException("dirty editor was editing PO in cache " + po);
                }
                po.setVersionId(TWUUID.newUUID());
            }
        }
    }

    private void setRepositoryStatus(int status) {
        libraryDataLock.writeLock().lock();
        try {
            repositoryStatus = status;
        } finally {
            libraryDataLock.writeLock().unlock();
        }
    }

    private void fireLibraryListenersOnEventThread(final int change, final TWLibraryItem item) {
        // For background threads: blocks until the library listeners have run on the UI thread.
        Display.getDefault().syncExec(new Runnable() {
            @UIThread
            public void run() {
                fireLibraryListeners(change, item);
            }
        });
    }

    @UIThread
    private void fireLibraryListeners(int change, TWLibraryItem item) {
        AEPlugin.assertEventThread();
        for (AlraNoLibraryListener listener : libraryListeners) {
            try {
                listener.libraryChanged(change, item);
            } catch(Exception t) {
                logger.error("Error firing library listener change=" + change + " item=" + item, t);
            }
        }
    }

    @UIThread
    private void fireUserStatusListeners(BranchActivitySummary summary) {
        AEPlugin.assertEventThread();
        if (logger.isDebugEnabled()) {
            logger.debug("fire user status change " + summary);
        }
        for (UserStatusListener listener : userStatusListeners) {
            try {
                listener.userStatusChanged(summary);
            } catch(Exception t) {
                logger.error("Error firing user status listener", t);
            }
        }
    }

    @UIThread
    private void fireLocalStatusListeners() {
        AEPlugin.assertEventThread();
        if (logger.isDebugEnabled()) {
            logger.debug("fire local status change");
        }
        for (LocalStatusListener listener : localStatusListeners) {
            try {
                listener.editingStatusChanged();
            } catch(Exception t) {
                logger.error("Error firing local status listener", t);
            }
        }
    }

    /**
     * Follows the path's dependency ids edge by edge through the dependency tree. Example: from
     * root R with path [d1, d2], (R, d1) gives C1 and (C1, d2) gives C2, the result. A missing
     * edge gives null; an empty path returns the starting context.
     */
    private VersioningContext resolveContextInLibrary(VersioningContext context, DependencyPath path) {
        Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> tree = libraryState.getDependencyTree();
        for (ID<POType.ProjectDependency> depId : path) {
            context = tree.get(new Pair<VersioningContext, ID<POType.ProjectDependency>>(context, depId));
            if (context == null) {
                break;
            }
        }
        return context;
    }

    /**
     * Read-only lookup that never builds: returns null when the context is not loaded or its lazy
     * id map has not been built yet.
     */
    private <T extends POType<T>> TWLibraryItem<T> findExactLibraryItemIfLazyCached(VersioningContext context, ID<T> id) {
        TWLibraryItem<T> item = null;
        libraryDataLock.readLock().lock();
        try {
            if (libraryState.getContextsByPath().values().contains(context)) {
                Map<ID, TWUUID> map = libraryState.getLazyVersionSummaryIdMapByContext().get(context);
                if (map != null) {
                    item = (TWLibraryItem<T>) libraryState.getAllLibraryItems().get(map.get(id));
                }
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }
        return item;
    }

    // callers must hold the write lock
    private <T extends POType<T>> TWLibraryItem<T> findExactLibraryItemBuildingLazyCache(VersioningContext context, ID<T> id) {
        Collection<TWTreeElement> elements = libraryState.getElementsByContext().get(context);
        if (elements != null) {
            Map<ID, TWUUID> map = libraryState.getLazyVersionSummaryIdMapByContext().get(context);
            if (map == null) {
                map = newHashMap();
                for (TWTreeElement element : elements) {
                    TWLibraryItem item = libraryState.getAllLibraryItems().get(element.getVersionSummaryId());
                    if (item == null) {
                        throw new IllegalStateException("Expected non-null item");
                    }
                    map.put(item.getId(), item.getTreeElement().getVersionSummaryId());
                }

                map = Collections.unmodifiableMap(map);
                libraryState.getLazyVersionSummaryIdMapByContext().put(context, map);
            }

            TWUUID versionSummaryId = map.get(id);
            return (TWLibraryItem<T>) libraryState.getAllLibraryItems().get(versionSummaryId);
        } else {
            return null;
        }
    }


    public Object getAdapter(Class adapter) {
        // Only the workbench adapter is offered, served by this object.
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    public Object[] getChildren(Object o) {
        // Tree children are the root project's items.
        Collection<TWLibraryItem> children = getLibraryItems(DependencyPath.EMPTY_PATH);
        return children.toArray(new TWLibraryItem[children.size()]);
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        return AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_SERVER_16x16);
    }

    public boolean testAttribute(Object target, String name, String value) {
        // When the parent rejects the attribute, "status" is compared without case against the
        // current status label.
        boolean rc = super.testAttribute(target, name, value);
        if (!rc) {
            if (name.equals("status")) {
                return value.equalsIgnoreCase(getStatusString());
            }
        }
        return rc;
    }

    public String getLabel(Object o) {
        // Label in the form "user on server [status]"; without a user the "user on " prefix is
        // left out.
        String user = getUser();
        return (user != null ? user + " on " : "") + getServerURL() + " [" + getStatusString() + ']';
    }

    public Object getParent(Object o) {
        return null;
    }

    /**
     * Maps the status code to a localized label; an unknown code gives null.
     */
    private String getStatusString() {
        libraryDataLock.readLock().lock();
        try {
            switch(repositoryStatus) {
                case STATUS_DISCONNECTED:
                    return messages.getString("ServerNode.disconnected");
                case STATUS_CONNECTED:
                    return messages.getString("ServerNode.connected");
                case STATUS_REFRESHING:
                    return messages.getString("ServerNode.refreshing");
                default:
                    return null;
            }
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    protected void handleJMSImportExportEvent(StatusObject obj) {
        super.handleJMSImportExportEvent(obj);
        // Events are routed by their import/export id to the listener registered for that id; a
        // listener's exception is logged and not passed on.
        AEImportExportEventListener listener = importExportEventListeners.get(obj.getImportExportId());
        if (listener != null) {
            try {
                listener.handleImportExportEvent(obj);
            } catch(Exception t) {
                logger.error("Error firing import export listener", t);
            }
        }
    }

    @Override
    protected void handleJMSDistributedEvent(final DistributedEvent event) {
        if (shuttingDown) {
            return;
        }

        if (event instanceof DetailedSnapshotCreatedEvent) {
            handleJMSSnapshotCreatedEvent((DetailedSnapshotCreatedEvent) event);
        } else if (event instanceof SnapshotModifiedEvent) {
            handleJMSSnapshotModifiedEvent((SnapshotModifiedEvent) event);
        } else if (event instanceof BranchActivitySummaryChangeEvent) {
            handleJMSBranchActivityStatusChangeEvent((BranchActivitySummaryChangeEvent) event);
        }
        super.handleJMSDistributedEvent(event);
    }

    @NonUIThread
    protected void handleJMSPOEvent(final POEvent event) {
        final POType type = event.getPOType();
        if (POType.Snapshot.equals(type) || POType.Branch.equals(type) || POType.Project.equals(type)) {
            versionDetailsLookup.handlePOEvent(event);
        }
        super.handleJMSPOEvent(event);
    }

    @UIThread
    private void updateConnectionStatus() {
        if (logger.isDebugEnabled()) {
            logger.debug("Update connection status library=" + libraryDeltaManager.getState() + " userStatus=" + activitySummaryDeltaManager.getState()
                + " ping=" + lastPingStatus + " jmsDown=" + isJmsDown());
        }

        ConnectionStatus newStatus = mergeConnectionStatus(
            mapDeltaManagerState(libraryDeltaManager.getState()),
            mapDeltaManagerState(activitySummaryDeltaManager.getState()));
        newStatus = mergeConnectionStatus(newStatus, lastPingStatus);
        if (isJmsDown()) {
            newStatus = mergeConnectionStatus(newStatus, ConnectionStatus.degraded);
        }

        if (connectionStatus != newStatus) {
            connectionStatus = newStatus;
            // The description is read from a message key built from the status name, with the host
            // name as its argument.
            connectionStatusDescription = AEMessages.getString("connectionStatus." + newStatus, new Object[] { getHostName() });
            for (Runnable runnable : connectionStatusListeners) {
                runnable.run();
            }
        }
    }

    /**
     * Severity order broken, degraded, slow, ok: the worse of the two wins, and values other than
     * the first three, null included, count as ok.
     */
    private ConnectionStatus mergeConnectionStatus(ConnectionStatus status1, ConnectionStatus status2) {
        if (status1 == ConnectionStatus.broken || status2 == ConnectionStatus.broken) {
            return ConnectionStatus.broken;
        } else if (status1 == ConnectionStatus.degraded || status2 == ConnectionStatus.degraded) {
            return ConnectionStatus.degraded;
        } else if (status1 == ConnectionStatus.slow || status2 == ConnectionStatus.slow) {
            return ConnectionStatus.slow;
        } else {
            return ConnectionStatus.ok;
        }
    }

    /**
     * A manager in fallback mode counts as degraded and an unknown state as ok; any other value is
     * a programming error.
     */
    private ConnectionStatus mapDeltaManagerState(State state) {
        switch(state) {
            case broken:
                return ConnectionStatus.broken;
            case fallback:
                return ConnectionStatus.degraded;
            case slow:
                return ConnectionStatus.slow;
            case ok:
            case unknown:
                return ConnectionStatus.ok;
            default:
                throw new IllegalStateException("Unknown state " + state);
        }
    }

    private void handleJMSBranchActivityStatusChangeEvent(BranchActivitySummaryChangeEvent event) {
        activitySummaryDeltaManager.eventReceived(event);
    }

    /**
     * Feeds branch activity deltas into branchActivitySummary. Events for other branches are
     * ignored, and a reset fetches the full summary from the server.
     */
    private class ActivitySummaryDeltaManagerHost implements SequencedStateDeltaManager.Host<ID<Branch>, BranchActivitySummaryChangeEvent> {
        public ID<Branch> getContext(BranchActivitySummaryChangeEvent event) {
            return event.getBranchId();
        }

        public void eventFromWrongContext(BranchActivitySummaryChangeEvent event) {
        }

        public void applyDeltaEvent(final BranchActivitySummaryChangeEvent event) {
            // Merged on the UI thread under the write lock, producing a new immutable summary
            // stamped with the event's sequence; branchActivitySummary must already be set by a
            // reset or a branch switch.
            Display.getDefault().syncExec(new Runnable() {
                @UIThread
                public void run() {
                    boolean changed = false;
                    libraryDataLock.writeLock().lock();
                    try {
                        Map<String, ClientActivitySummary> newClientSummaries = CollectionsFactory.newHashMap(branchActivitySummary.getClientActivityMap());
                        for (String clientUUID : event.getRemovedClients()) {
                            changed = true;
                            newClientSummaries.remove(clientUUID);
                        }
                        ClientActivitySummary updatedClientSummary = event.getUpdatedClient();
                        // Updates about this client itself are skipped, matching the summary
                        // fetched by getFilteredBranchActivitySummary, which also leaves this
                        // client out.
                        if (updatedClientSummary != null && !updatedClientSummary.getClientUUID().equals(getClientUUID())) {
                            changed = true;
                            newClientSummaries.put(updatedClientSummary.getClientUUID(), updatedClientSummary);
                        }
                        branchActivitySummary = BranchActivitySummary.createImmutableInstance(event.getBranchId(), event.getSequence(), newClientSummaries);

                        if (logger.isDebugEnabled()) {
                            logger.debug("merged " + event + " branchActivitySummary now " + branchActivitySummary);
                        }
                    } finally {
                        libraryDataLock.writeLock().unlock();
                    }
                    // Editors and listeners are only refreshed when the event removed or updated a
                    // client.
                    if (changed) {
                        branchActivitySummaryUpdated();
                    }
                }
            });
        }

        public BranchActivitySummaryChangeEvent getMissedEvent(ID<Branch> context, long sequence) throws Exception {
            return null;
        }

        public void stateUpdated() {
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    updateConnectionStatus();
                }
            });
        }

        public void requestEventSourceReset() throws Exception {
            // Resetting the event source means reconnecting JMS.
            reconnectJMS();
        }

        public EventSequence requestReset(final ID<Branch> currentContext) throws Exception {
            // Fetches the filtered summary from the server, installs it under the write lock,
            // refreshes the UI asynchronously, and returns the summary's sequence for the manager
            // to continue from.
            BranchActivitySummary summary = getFilteredBranchActivitySummary(currentContext);
            libraryDataLock.writeLock().lock();
            try {
                branchActivitySummary = summary;
            } finally {
                libraryDataLock.writeLock().unlock();
            }
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    branchActivitySummaryUpdated();
                }
            });
            return summary.getEventSequence();
        }
    }

    @UIThread
    private void branchActivitySummaryUpdated() {
        refreshEditedElsewhereItems();
        updateOpenEditors(false, false);
        fireUserStatusListeners(branchActivitySummary);
    }

    /**
     * Returns the server's summary without this client's own entry, so the client never sees its
     * own edits as edited elsewhere.
     */
    private BranchActivitySummary getFilteredBranchActivitySummary(ID<Branch> branchId) throws AlraNoException {
        BranchActivitySummary current = UserStatusServicesDelegateFactory.getInstance().newInstance().getBranchActivitySummary(branchId);
        Map<String, ClientActivitySummary> newClientSummaries = newHashMap();
        String clientUUID = getClientUUID();
        for (ClientActivitySummary summary : current.getAllClientActivities()) {
            if (!clientUUID.equals(summary.getClientUUID())) {
                newClientSummaries.put(summary.getClientUUID(), summary);
            }
        }
        return BranchActivitySummary.createImmutableInstance(branchId, current.getEventSequence(), newClientSummaries);
    }

    protected void handleJMSSnapshotModifiedEvent(final SnapshotModifiedEvent event) {
        // Listeners run asynchronously on the UI thread; each failure is logged and the remaining
        // listeners still run.
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                for (NonLibraryTipSnapshotChangeListener listener : snapshotModifiedListeners) {
                    try {
                        listener.nonLibraryTipChange(event.getBranchId(), event.getSnapshotId());
                    } catch(Exception e) {
                        logger.error("Error handling event", e);
                    }
                }
            }
        });
    }

    @UIThread
    private void refreshEditedElsewhereItems() {
        libraryDataLock.writeLock().lock();
        try {
            for (TWLibraryItem item : editedElsewhereItems) {
                item.setEditedElsewhere(false);
            }
            editedElsewhereItems = newHashSet();
            for (ClientActivitySummary summary : branchActivitySummary.getAllClientActivities()) {
                for (ID id : summary.getEditingItems()) {
                    TWLibraryItem item = findLibraryItem(Reference.getLocalReference(id));
                    if (item != null) {
                        item.setEditedElsewhere(true);
                        editedElsewhereItems.add(item);
                    }
                }
            }
            editedElsewhereItems = Collections.unmodifiableSet(editedElsewhereItems);
        } finally {
            libraryDataLock.writeLock().unlock();
        }
    }

    private void handleJMSSnapshotCreatedEvent(final DetailedSnapshotCreatedEvent event) {
        libraryDeltaManager.eventReceived(event);
    }

    /**
     * Feeds snapshot-created events into the library. Missed events are fetched from the server by
     * sequence, and a reset schedules a background refresh to the branch tip.
     */
    private class LibraryDeltaManagerHost implements SequencedStateDeltaManager.Host<ID<Branch>, DetailedSnapshotCreatedEvent> {
        /**
         * Together these let only one background reset run at a time; a reset requested while one
         * runs is skipped.
         */
        private final Object concurrentResetLock = new Object();
        private boolean currentlyResetting;

        public ID<Branch> getContext(DetailedSnapshotCreatedEvent event) {
            return event.getBranchId();
        }

        public void stateUpdated() {
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    updateConnectionStatus();
                }
            });
        }

        public void applyDeltaEvent(final DetailedSnapshotCreatedEvent event) throws Exception {
            // Events caused by this client are skipped because its own saves are merged by Save
            // through PostSaveMerge.
            if (getClientUUID().equals(event.getClientId())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Ignoring event created by us sequence=" + event.getSequence());
                }
            } else {
                // The merge runs on the UI thread, and an exception there is carried back and
                // rethrown on this thread so the delta manager sees the failure.
                final Exception[] failure = new Exception[1];
                // merge on UI thread
                Display.getDefault().syncExec(new Runnable() {
                    public void run() {
                        try {
                            if (logger.isDebugEnabled()) {
                                logger.debug("merging in event " + event);
                            }
                            new JMSEventMerger(event).doMerge();
                        } catch(Exception t) {
                            logger.error("Exception during event merge", t);
                            failure[0] = t;
                        }
                    }
                });
                if (failure[0] != null) {
                    throw failure[0];
                }
            }
        }

        public void eventFromWrongContext(DetailedSnapshotCreatedEvent event) {
            // An event for another branch is passed on as a snapshot modification for listeners
            // watching snapshots outside the library tip.
            handleJMSSnapshotModifiedEvent(new SnapshotModifiedEvent(event.getBranchId(), event.getSnapshotId()));
        }

        public DetailedSnapshotCreatedEvent getMissedEvent(ID<Branch> context, long sequence) throws Exception {
            // The server returns the event recorded for that branch and sequence; it is expected
            // to be the detailed kind.
            SnapshotCreatedEvent event = ClientServicesDelegateFactory.getInstance().newInstance().getSnapshotCreatedEvent(context, sequence);
            return (DetailedSnapshotCreatedEvent) event;
        }

        public void requestEventSourceReset() throws Exception {
            reconnectJMS();
        }

        public EventSequence requestReset(final ID<Branch> currentContext) throws Exception {
            // The refresh runs as a background job and this method returns null at once without a
            // sequence. refreshLibraryToTip takes the tip lock itself and reloads editors
            // synchronously.
            new TWServerJob<Object>("Library Reset") {
                @Override
                protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                    synchronized (concurrentResetLock) {
                        if (currentlyResetting) {
                            // there is already a background reset running
                            return null;
                        }
                        currentlyResetting = true;
                    }
                    try {
                        refreshLibraryToTip(currentContext, monitor, false, true);
                    } finally {
                        synchronized (concurrentResetLock) {
                            currentlyResetting = false;
                        }
                    }
                    return null;
                }

                @Override
                protected void doUpdateUI(Object serverOperationObject) {
                }
            }.schedule();
            return null;
        }
    }

    /**
     * An immutable picture of one loaded library. It has three mutable parts: the two lazy maps
     * and the lazy tag list, all changed only under libraryDataLock's write lock. Every switch or
     * merge builds a new state, so those caches start empty again without explicit clearing.
     */
    private static class LibraryState {
        private final Map<TWUUID, TWLibraryItem> allLibraryItems;
        private final Map<POType, Collection<TWLibraryItem>> allLibraryItemsByType;
        private final Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> dependencyTree;
        private final Map<DependencyPath, Collection<TWLibraryItem>> lazyLibraryItemsByPath = newHashMap();
        private final Map<VersioningContext, Map<ID, TWUUID>> lazyVersionSummaryIdMapByContext = newHashMap();
        private final Map<VersioningContext, Collection<TWTreeElement>> elementsByContext;
        private final Map<DependencyPath, Set<TWPermission>> permissionsByPath;
        private final List<ProjectDependency> projectDependencies;
        private Collection<String> lazyTags = null;
        private final Map<DependencyPath, VersioningContext> contextsByPath;

        public LibraryState(Map<TWUUID, TWLibraryItem> allLibraryItems, Map<VersioningContext, Collection<TWTreeElement>> elementsByContext, Map<DependencyPath, VersioningContext> contextsByPath, Map<DependencyPath, Set<TWPermission>> permissionsByPath, Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> dependencyTree, List<ProjectDependency> projectDependencies) {
            // The given maps are wrapped, not copied, so callers must not change them after
            // handing them over.
            this.allLibraryItems = Collections.unmodifiableMap(allLibraryItems);
            this.elementsByContext = Collections.unmodifiableMap(elementsByContext);
            this.contextsByPath = Collections.unmodifiableMap(contextsByPath);
            this.dependencyTree = Collections.unmodifiableMap(dependencyTree);
            this.permissionsByPath = Collections.unmodifiableMap(permissionsByPath);
            this.projectDependencies = Collections.unmodifiableList(projectDependencies);

            // Builds the per-type index once; each type's collection is made read-only below.
            Map<POType, Collection<TWLibraryItem>> itemsByType = newHashMap();
            for (TWLibraryItem item : allLibraryItems.values()) {
                Collection<TWLibraryItem> col = itemsByType.get(item.getType());
                if (col == null) {
                    col = newArrayList();
                    itemsByType.put(item.getType(), col);
                }
                col.add(item);
            }

            Map<POType, Collection<TWLibraryItem>> roItemsByType = newHashMap();
            for (Map.Entry<POType, Collection<TWLibraryItem>> entry : itemsByType.entrySet()) {
                Collection<TWLibraryItem> items = entry.getValue();
                roItemsByType.put(entry.getKey(), Collections.unmodifiableCollection(items));
            }
            allLibraryItemsByType = Collections.unmodifiableMap(roItemsByType);
        }

        /**
         * Empty state used before the first load; every lookup on it finds nothing.
         */
        public LibraryState() {
            allLibraryItems = Collections.emptyMap();
            allLibraryItemsByType = Collections.emptyMap();
            elementsByContext = Collections.emptyMap();
            contextsByPath = Collections.emptyMap();
            dependencyTree = Collections.emptyMap();
            permissionsByPath = Collections.emptyMap();
            projectDependencies = CollectionsFactory.newArrayList();
        }

        /**
         * The returned map is unmodifiable.
         *
         * @return this library state's map of all library items
         */
        public Map<TWUUID, TWLibraryItem> getAllLibraryItems() {
            return allLibraryItems;
        }

        /**
         * The contents of the returned map may be modified.
         * No synchronization is done on it, so guard access with the {@link RepositoryServerNodeImpl#libraryDataLock}.
         *
         * @return a lazily filled map of library items by dependency path
         *
         * @see RepositoryServerNodeImpl#getLibraryItems(DependencyPath)
         */
        public Map<DependencyPath, Collection<TWLibraryItem>> getLazyLibraryItemsByPath() {
            return lazyLibraryItemsByPath;
        }

        /**
         * The contents of the returned map may be modified.
         * No synchronization is done on it, so guard access with the {@link RepositoryServerNodeImpl#libraryDataLock}.
         *
         * @return a lazily filled map of version summary ids by item id, per versioning context
         *
         * @see RepositoryServerNodeImpl#findExactLibraryItemBuildingLazyCache(VersioningContext, ID)
         */
        public Map<VersioningContext, Map<ID, TWUUID>> getLazyVersionSummaryIdMapByContext() {
            return lazyVersionSummaryIdMapByContext;
        }

        /**
         * The returned map is unmodifiable.
         *
         * @return this library state's map of all elements at their corresponding versioning context.
         */
        public Map<VersioningContext, Collection<TWTreeElement>> getElementsByContext() {
            return elementsByContext;
        }

        /**
         * The returned map is unmodifiable.
         *
         * @return this library state's map of contexts by their respective dependencies paths.
         */
        public Map<DependencyPath, VersioningContext> getContextsByPath() {
            return contextsByPath;
        }

        /**
         * The returned map is unmodifiable.
         *
         * @return this library state's map of permissions by their respective dependencies paths.
         */
        public Map<DependencyPath, Set<TWPermission>> getPermissionsByPath() {
            return permissionsByPath;
        }

        /**
         * The returned map is unmodifiable.
         *
         * @return this library state's map of versioning contexts with their respective dependency id as the key to the dependency tree.
         */
        public Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> getDependencyTree() {
            return dependencyTree;
        }

        /**
         * The returned list is unmodifiable.
         *
         * @return this library state's list of project dependencies
         */
        public List<ProjectDependency> getProjectDependencies() {
            return projectDependencies;
        }

        /**
         * The returned map is unmodifiable.
         *
         * @return this library state's map of all library items organized by type
         */
        public Map<POType, Collection<TWLibraryItem>> getAllLibraryItemsByType() {
            return allLibraryItemsByType;
        }

        /**
         * Null until getAllTags first builds the list; saveTags only merges into an existing list.
         */
        public Collection<String> getLazyTags() {
            return lazyTags;
        }

        public void setLazyTags(Collection<String> lazyTags) {
            this.lazyTags = lazyTags;
        }
    }

    /**
     * Checks whether the user may open the context in the designer. A denial is caught and kept
     * for the caller to rethrow; failed() is true whenever the check did not return normally.
     */
    private class SecurityAssertion extends BackgroundTask {
        private final VersioningContext context;
        private boolean authorized = false;
        private AuthorizationDeniedException securityError;

        public SecurityAssertion(VersioningContext context) {
            super("Checking permissions");
            this.context = context;
        }

        protected void doWork(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException, Exception {
        	try {
	        	AEPlugin.getAEPlugin().getAuthorizationPolicy().assertOpenInDesigner(context);
	            authorized = true;
        	}
        	catch (AuthorizationDeniedException ex) {
        		securityError = ex;
        	}
        }

        public boolean failed() {
            return !authorized;
        }

        public AuthorizationDeniedException getSecurityError() {
            return securityError;
        }
    }

    /**
     * Takes the tip lock exclusively inside a background task, so the wait for other holders
     * happens in the task rather than directly in the caller's code.
     */
    private class AcquireTipLock extends BackgroundTask {
        private final TWUUID taskUUID;

        public AcquireTipLock(TWUUID taskUUID) {
            super("Lock Library");
            this.taskUUID = taskUUID;
        }

        protected void doWork(IProgressMonitor monitor) {
            acquireTipLock(taskUUID, true);
        }
    }

    /**
     * Maps a requested context onto a snapshot context. A snapshot at tip or a branch tip becomes
     * the latest snapshot of the branch, flagged as tip; a fixed snapshot is kept as given; a null
     * request leaves the result null.
     */
    private class SwitchVCPhase1 extends BackgroundTask {
        private final VersioningContext context;
        private VersioningContext snapshotVersioningContext;

        public SwitchVCPhase1(VersioningContext context) {
            super("");
            this.context = context;
        }

        protected void doWork(IProgressMonitor monitor) {
            if (context != null) {
            	if (context.getType() == VersioningContext.Type.Snapshot) {
            		if (context.isTip()) {
                        snapshotVersioningContext = VersioningContext.forLatestSnapshot(context.getBranchId(), true);
                    } else {
                    	snapshotVersioningContext = context;
                    }
                }
                else if(context.getType() == VersioningContext.Type.BranchTip) {
                	snapshotVersioningContext = VersioningContext.forLatestSnapshot(context.getBranchId(), true);
                }
                	
                // fails when no snapshot context could be resolved
                snapshotVersioningContext.getBranchId();
            }
        }

        public VersioningContext getSnapshotVersioningContext() {
            return snapshotVersioningContext;
        }
    }

    /**
     * Loads a complete library for a snapshot context: the dependency structure, elements,
     * permissions and items are built in the task, then installed on the UI thread under the write
     * lock. For a snapshot switch within a branch, existing item objects are reused, so open
     * editors keep their items.
     */
    private class SwitchVCPhase2 extends BackgroundTask {
        private final VersioningContext newContext;
        private final boolean branchSwitch;
        private boolean synchronousEditorReload;

        public SwitchVCPhase2(VersioningContext newContext, boolean branchSwitch) {
            super("Refresh Library");
            this.newContext = newContext;
            this.branchSwitch = branchSwitch;
        }

        protected void doWork(IProgressMonitor monitor) throws Exception {
            // Failure anywhere before connected is set drops the status to disconnected.
            setRepositoryStatus(STATUS_REFRESHING);
            fireLibraryListenersOnEventThread(AlraNoLibraryListener.LIBRARY_REFRESHING, null);

            boolean connected = false;
            try {
                final LibraryState currentState = getCurrentLibraryState();

                final Map<DependencyPath, VersioningContext> contextsByPath = newHashMap();
                final Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> dependencyTree = newHashMap();
                Set<VersioningContext> contexts = newHashSet();
                // Fills the path, context and edge maps and returns the paths deepest first.
                List<DependencyPath> reverseBreadthFirstOrderedPaths = buildLibraryStructure(newContext, contextsByPath, contexts, dependencyTree);
                final Map<DependencyPath, Set<TWPermission>> permissionsByPath = newHashMap();
                final List<ProjectDependency> projectDependencies = contextDependenciesLookup.lookup(newContext);

                final Map<VersioningContext, Collection<TWTreeElement>> elementsByContext = newHashMap();
                // Elements are loaded once per distinct context, even when several paths lead to
                // the same project version.
                for (VersioningContext context : contexts) {
                    Collection<TWTreeElement> elements = getElements(currentState, context);
                    elementsByContext.put(context, elements);
                }

                final Map<TWUUID, TWLibraryItem> newItems = newHashMap();
                for (DependencyPath path : reverseBreadthFirstOrderedPaths) {
                    VersioningContext context = contextsByPath.get(path);
                    
                    versionDetailsLookup.lookup(context); // fetch the version details for this context ahead of use
                    Collection<TWTreeElement> elements = elementsByContext.get(context);
                    // Permissions from the previous state for the same path are reused when the
                    // branch stays the same and this is not a branch switch.
                    Set<TWPermission> permissions = getPermissions(context, currentState.getContextsByPath().get(path), currentState.getPermissionsByPath().get(path), branchSwitch);
                    permissionsByPath.put(path, permissions);
                    for (TWTreeElement element : elements) {
                        // Items are keyed by version summary id. Because the paths run deepest
                        // first with the root path last, an element reached by several paths ends
                        // up with the item of the shallowest path.
                        newItems.put(element.getVersionSummaryId(), createNewLibraryItem(element, path, permissions));
                    }
                }

                // Only a branch switch loads a new activity summary; a switch within a branch
                // keeps the current one.
                final BranchActivitySummary newActivitySummary = branchSwitch ? getFilteredBranchActivitySummary(newContext.getBranchId()) : null;

                final EventSequence sequence = ClientServicesDelegateFactory.getInstance().newInstance().getLibrarySequence(newContext);

                // might as well do everything on the same thread
                Display.getDefault().syncExec(new Runnable() {

                	@UIThread
                    public void run() {
                        libraryDataLock.writeLock().lock();
                        try {

                        	// Within a branch, old items, including items held by open editors,
                        	// are matched to the new ones by their reference from the root. A
                        	// matched old item takes the new element and replaces the new item
                        	// under its version summary id; an unmatched one becomes a ghost.
                        	if (!branchSwitch) {

                        		//find all the old reference locators
                                Map<Reference, TWLibraryItem> newItemsByReference = newHashMap();
                                for(TWLibraryItem newItem : newItems.values()) {
                        			newItemsByReference.put(newItem.getReferenceFromRoot(), newItem);
                                }

                        		//go through all items, marking ghosts or outright overwriting them
                                Collection<TWLibraryItem> oldItems = CollectionsFactory.newHashSet(currentState.getAllLibraryItems().values());
                                for (TWEditor editor : TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors()) {
                                    TWLibraryItem item = editor.getEditorLibraryItem();
                                    if (item != null && !item.isStandalone()) {
                                        oldItems.add(item);
                                    }
                                }
                                for (TWLibraryItem oldItem : oldItems) {
                                    TWLibraryItem newItem = newItemsByReference.get(oldItem.getReferenceFromRoot());
                                    if (newItem != null) {
                                        oldItem.setGhost(false);
                                        oldItem.setTreeElement(newItem.getTreeElement());
                                        newItems.put(newItem.getTreeElement().getVersionSummaryId(), oldItem);
                                    } else {
                                        oldItem.setGhost(true);
                                    }
                                }
                        	}
                        	else {
                                if(logger.isDebugEnabled()) {
                                    logger.debug("Branch switch newActivitySummary=" + newActivitySummary);
                                }
                                // The activity delta manager restarts at the sequence of the
                                // summary just fetched, so only later events are applied on top of
                                // it.
                                activitySummaryDeltaManager.reset(newContext.getBranchId(), newActivitySummary.getEventSequence());
                                branchActivitySummary = newActivitySummary;
                        	}

                            setRepositoryStatus(STATUS_CONNECTED);

                            LibraryState newState = new LibraryState(newItems, elementsByContext, contextsByPath, permissionsByPath, dependencyTree, projectDependencies);
                            libraryVersioningContext = newContext;
                            libraryState = newState;

                            // At the tip, library deltas are followed from the sequence fetched
                            // above; for a fixed snapshot the manager is reset without a branch,
                            // as a fixed snapshot does not change.
                            if (newContext.isTip()) {
                                libraryDeltaManager.reset(newContext.getBranchId(), sequence);
                            } else {
                                libraryDeltaManager.reset();
                            }

                            refreshEditedElsewhereItems();
                        } finally {
                            libraryDataLock.writeLock().unlock();
                        }

                        // Editors are updated after the write lock is released, since updating
                        // them can start loads and call back into the node.
                        updateOpenEditors(false, synchronousEditorReload);

                        if (branchSwitch) {
                            fireUserStatusListeners(newActivitySummary);
                        }

                        fireLibraryListeners(AlraNoLibraryListener.LIBRARY_CONNECTED, null);
                        backgroundServerPing.updateStatusNow();
                    }
                });

                // Reached only when the UI step returned without throwing, so the finally block
                // leaves the connected status in place.
                connected = true;
            } finally {
                if (!connected) {
                    setRepositoryStatus(STATUS_DISCONNECTED);
                    fireLibraryListenersOnEventThread(AlraNoLibraryListener.LIBRARY_DISCONNECTED, null);
                }
            }
        }

        public void setSynchronousEditorReload(boolean synchronousEditorReload) {
            this.synchronousEditorReload = synchronousEditorReload;
        }
    }

    /**
     * Sends the POs in one call. Elements reported out of date are dropped and the rest sent again
     * until the server accepts them or none remain. Example: saving A, B and C with B out of date
     * sends A and C again; if that succeeds, outOfDateElements holds B. The server result is then
     * merged, or the library is refreshed to the tip.
     */
    private class Save extends BackgroundTask {
        private final Collection<SaveItem> items;
        private final TWUUID taskId;
        private final Collection<TWTreeElement> outOfDateElements = newArrayList();
        private final boolean overwrite;

        public Save(final TWUUID taskId, Collection<SaveItem> items, boolean overwrite) {
            super("Save");
            this.taskId = taskId;
            // Copied because out-of-date items are removed from this list during the retries.
            this.items = newArrayList(items);
            this.overwrite = overwrite;
        }

        public Collection<TWTreeElement> getOutOfDateElements() {
            return outOfDateElements;
        }

        protected void doWork(IProgressMonitor monitor) throws AlraNoException {
            Collection<VersionedPO> pos = newArrayList(items.size());
            final Map<ID, SaveItem> saveItemsById = newHashMap();
            for (SaveItem item : items) {
                ((Collection) pos).add(item.getPO());
                saveItemsById.put(item.getPO().getId(), item);
            }
            // The map keeps one entry per PO id, so a smaller size means two items share an id.
            if (saveItemsById.size() != items.size()) {
                throw new IllegalArgumentException("Cannot include the same item ID multiple times within one save");
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Saving " + saveItemsById.keySet());
            }

            VersionedSaveResult result = null;
            while (!pos.isEmpty()) {
                try {
                    // The library context can be read here because the caller holds the exclusive
                    // tip lock.
                    result = ClientServicesDelegateFactory.getInstance().newInstance().saveLibraryObjects(
                        getClientUUID(), libraryVersioningContext, pos, overwrite, new SerializationDetector());
                    break;
                } catch(ObjectsOutOfDateException e) {
                    for (TWTreeElement element : e.getElements()) {
                        SaveItem item = saveItemsById.remove(element.getId());
                        pos.remove(item.getPO());
                        items.remove(item);
                    }
                    outOfDateElements.addAll(e.getElements());
                }
            }

            if (result != null) {
                final boolean[] mergeOK = new boolean[1];
                // Library notifications are paused between peeking at the unprocessed events and
                // merging them, so no JMS delta is applied in between.
                libraryDeltaManager.pauseAsyncNotification();
                try {
                    if (result.getSnapshotCreatedEvent().areDependenciesChanged()) {
                        throw new IllegalStateException("Dependencies should not change as a result of a library save");
                    } else {
                        final VersionedSaveResult fResult = result;
                        final List<DetailedSnapshotCreatedEvent> events = libraryDeltaManager.peekUnprocessedEventsUpTo(
                            libraryVersioningContext.getBranchId(), result.getSnapshotCreatedEvent().getSequence(), 8000);
                        // Without the preceding events the merge is skipped; mergeOK stays false
                        // and the finally block falls back to a full refresh.
                        if (events == null) {
                            logger.warn("Failed to retrieve preceding events that needed to be merged in before save result");
                        } else {
                            Display.getDefault().syncExec(new Runnable() {
                                @UIThread
                                public void run() {
                                    try {
                                        // Events of other clients that come before this save's
                                        // sequence are merged first and each marked applied, so
                                        // the save result goes on top of them.
                                        for (DetailedSnapshotCreatedEvent event : events) {
                                            new JMSEventMerger(event).doMerge();
                                            libraryDeltaManager.markUnprocessedEventApplied(event);
                                        }

                                        new PostSaveMerge(saveItemsById, fResult).doMerge();
                                        mergeOK[0] = true;
                                    } catch(AlraNoException e) {
                                        logger.error("Failed to perform post save merge", e);
                                        throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                                    }
                                }
                            });
                        }
                    }
                } finally {
                    libraryDeltaManager.resumeAsyncNotification();
                    // The fallback marks saved editors clean, refreshes the library to the tip
                    // using the tip lock the caller already holds, with synchronous editor
                    // reloads, and then fires postSave.
                    if (!mergeOK[0]) {
                        logger.warn("Failed to merge in save results, so performing manual library refresh");
                        try {
                            Display.getDefault().syncExec(new Runnable() {
                                public void run() {
                                    markSavedEditorsClean(saveItemsById);
                                }
                            });
                            refreshLibraryToTip(libraryVersioningContext.getBranchId(), monitor, true, true);
                            Display.getDefault().syncExec(new Runnable() {
                                public void run() {
                                    firePostSave(saveItemsById);
                                }
                            });
                        } catch(Exception e) {
                            logger.error("manual library refresh failed", e);
                            throw AlraNoException.asAlraNoException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one snapshot-created event to the library on the UI thread: rebuild the state,
     * update open editors, then fire listeners. The new root context is the event's snapshot,
     * flagged as tip.
     */
    protected class SnapshotCreatedEventMerger {
        private DetailedSnapshotCreatedEvent event;
        private VersioningContext newContext;

        public SnapshotCreatedEventMerger(DetailedSnapshotCreatedEvent event) {
            this.event = event;
            this.newContext = VersioningContext.forSnapshot(event.getSnapshotId(), true);
        }

        @UIThread
        public void doMerge() throws AlraNoException {
            AEPlugin.assertEventThread();

            rebuildLibraryStructure();
            updateOpenEditors();
            fireEvents();
        }

        protected void rebuildLibraryStructure() throws AlraNoException {
            LibraryState currentState = getCurrentLibraryState();
            // Root elements are copied into a modifiable set, then edited according to the event's
            // item changes.
            Collection<TWTreeElement> newRootElements = newHashSet(currentState.getElementsByContext().get(libraryVersioningContext));

            Map<DependencyPath, VersioningContext> contextsByPath;
            Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> dependencyTree;
            List<ProjectDependency> projectDependencies;
            Map<VersioningContext, Collection<TWTreeElement>> elementsByContext;
            Map<TWUUID, TWLibraryItem> newItems;

            List<DependencyPath> reverseBreadthFirstOrderedPaths = null;

            Map<DependencyPath, Set<TWPermission>> permissionsByPath;
            // When the event changes dependencies, the tree, elements, items and permissions are
            // rebuilt; otherwise everything is reused and only the root context is replaced.
            if (event.areDependenciesChanged()) {
                contextsByPath = newHashMap();
                dependencyTree = newHashMap();

                Set<VersioningContext> contexts = newHashSet();
                reverseBreadthFirstOrderedPaths = buildLibraryStructure(newContext, contextsByPath, contexts, dependencyTree);

                projectDependencies = contextDependenciesLookup.lookup(newContext);

                elementsByContext = newHashMap();
                for (VersioningContext context : contexts) {
                    // The root context is skipped because its elements come from the edited copy.
                    if (!context.equals(newContext)) {
                        Collection<TWTreeElement> elements = getElements(currentState, context);
                        elementsByContext.put(context, elements);
                    }
                }
                elementsByContext.put(newContext, newRootElements);

                newItems = newHashMap();
                permissionsByPath = newHashMap();
                for (DependencyPath path : reverseBreadthFirstOrderedPaths) {
                    Set<TWPermission> permissions = getPermissions(contextsByPath.get(path), currentState.getContextsByPath().get(path), currentState.getPermissionsByPath().get(path), false);
                    permissionsByPath.put(path, permissions);
                }
            } else {
                projectDependencies = newArrayList(libraryState.getProjectDependencies());

                dependencyTree = newHashMap(libraryState.getDependencyTree().size());
                // Edges leaving the old root context are moved to the new root. Example: (oldRoot,
                // d1) pointing at C1 becomes (newRoot, d1) pointing at C1; other edges are kept as
                // they are.
                for (Map.Entry<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> entry : libraryState.getDependencyTree().entrySet()) {
                    Pair<VersioningContext, ID<POType.ProjectDependency>> key = entry.getKey();
                    if (key.getFirst().equals(libraryVersioningContext)) {
                        key = new Pair<VersioningContext, ID<POType.ProjectDependency>>(newContext, key.getSecond());
                    }
                    dependencyTree.put(key, entry.getValue());
                }

                contextsByPath = newHashMap(libraryState.getContextsByPath());
                contextsByPath.put(DependencyPath.EMPTY_PATH, newContext);

                newItems = newHashMap(libraryState.getAllLibraryItems());

                elementsByContext = newHashMap();
                for (Map.Entry<VersioningContext, Collection<TWTreeElement>> entry : libraryState.getElementsByContext().entrySet()) {
                    if (!entry.getKey().equals(libraryVersioningContext)) {
                        elementsByContext.put(entry.getKey(), entry.getValue());
                    }
                }
                elementsByContext.put(newContext, newRootElements);

                permissionsByPath = newHashMap(currentState.getPermissionsByPath());
            }

            libraryDataLock.writeLock().lock();
            try {
                if (event.areDependenciesChanged()) {
                    // Old items, including items of open editors, are matched to rebuilt elements
                    // by their reference; a matched item takes the new element, and items left
                    // unmatched afterwards become ghosts.
                    Map<Reference, TWLibraryItem> oldLibraryItems = newHashMapToFit(currentState.getAllLibraryItems().size());
                    for (TWLibraryItem item : currentState.getAllLibraryItems().values()) {
                        oldLibraryItems.put(item.getReferenceFromRoot(), item);
                    }
                    for (TWEditor editor : TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors()) {
                        TWLibraryItem item = editor.getEditorLibraryItem();
                        if (item != null && !item.isStandalone()) {
                            oldLibraryItems.put(item.getReferenceFromRoot(), item);
                        }
                    }

                    for (DependencyPath path : reverseBreadthFirstOrderedPaths) {
                        VersioningContext context = contextsByPath.get(path);
                        Collection<TWTreeElement> elements = elementsByContext.get(context);
                        Set<TWPermission> permissions = permissionsByPath.get(path);
                        for (TWTreeElement element : elements) {
                            Reference ref = new Reference(path, element.getId());
                            TWLibraryItem newItem;
                            TWLibraryItem oldItem = oldLibraryItems.remove(ref);
                            if (oldItem != null) {
                                oldItem.setGhost(false);
                                oldItem.setTreeElement(element);
                                newItem = oldItem;
                            } else {
                                newItem = createNewLibraryItem(element, ref, permissions);
                            }
                            newItems.put(element.getVersionSummaryId(), newItem);
                        }
                    }

                    for (TWLibraryItem item : oldLibraryItems.values()) {
                        item.setGhost(true);
                    }
                }

                Map<ID, ItemInfo> itemInfoById = event.getItemInfo();
                Map<ID, TWTreeElement> itemInfoOldElements = newHashMap();
                // Every root element is stamped with the new context, and the elements named by
                // the event are remembered as they were before the change.
                for (TWTreeElement element : newRootElements) {
                    element.setVersioningContext(newContext);
                    ItemInfo itemInfo = itemInfoById.get(element.getId());
                    if (itemInfo != null) {
                        itemInfoOldElements.put(element.getId(), element);
                    }
                }

                Set<TWUUID> uncoveredVersionSummaryIds = newHashSet();
                for (Map.Entry<ID, ItemInfo> entry : event.getItemInfo().entrySet()) {
                    ID id = entry.getKey();
                    ItemInfo itemInfo = entry.getValue();
                    // A modified item is re-keyed under the new element's version summary id and
                    // given the new element. ModifyElementOnly must keep the version id; for
                    // Modify, a changed version summary id records the old one.
                    if (itemInfo.getType().equals(ItemInfo.Type.Modify) || itemInfo.getType().equals(ItemInfo.Type.ModifyElementOnly)) {
                        TWTreeElement oldElement = itemInfoOldElements.get(id);
                        if (oldElement == null) {
                            throw new IllegalStateException("Expected oldElement to exist");
                        }

                        TWLibraryItem item = newItems.remove(oldElement.getVersionSummaryId());
                        if (item == null) {
                            throw new IllegalStateException("Expected old item to be present");
                        }

                        if (itemInfo.getType().equals(ItemInfo.Type.ModifyElementOnly)) {
                            if (!oldElement.getVersionId().equals(itemInfo.getElement().getVersionId())) {
                                throw new IllegalStateException("Have ModifyElementOnly yet changed versionId " + oldElement + ' ' + itemInfo.getElement());
                            }
                        } else {
                            if (!oldElement.getVersionSummaryId().equals(itemInfo.getElement().getVersionSummaryId())) {
                                uncoveredVersionSummaryIds.add(oldElement.getVersionSummaryId());
                            }
                        }

                        newItems.put(itemInfo.getElement().getVersionSummaryId(), item);
                        newRootElements.remove(item.getTreeElement());
                        newRootElements.add(itemInfo.getElement());
                        item.setTreeElement(itemInfo.getElement());
                    } else if (itemInfo.getType().equals(ItemInfo.Type.Add)) {
                        TWLibraryItem item = null;
                        for (TWEditor editor : TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors()) {
                            TWLibraryItem editorItem = editor.getEditorLibraryItem();
                            if (editorItem != null && !editorItem.isStandalone() && Reference.isLocal(editorItem.getReferenceFromRoot()) && itemInfo.getElement().getId().equals(editorItem.getId())) {
                                item = editorItem;
                                item.setGhost(false);
                                item.setTreeElement(itemInfo.getElement());
                                break;
                            }
                        }
                        if (item == null) {
                            item = createNewLibraryItem(itemInfo.getElement(), DependencyPath.EMPTY_PATH, permissionsByPath.get(DependencyPath.EMPTY_PATH));
                        }
                        newItems.put(itemInfo.getElement().getVersionSummaryId(), item);
                        newRootElements.add(itemInfo.getElement());
                    } else if (itemInfo.getType().equals(ItemInfo.Type.Remove)) {
                        // A removed item is taken out of the items and root elements and marked
                        // ghost; its version summary id is recorded.
                        TWTreeElement oldElement = itemInfoOldElements.get(id);
                        if (oldElement == null) {
                            throw new IllegalStateException("Expected oldElement to exist");
                        }
                        TWLibraryItem item = newItems.remove(oldElement.getVersionSummaryId());
                        if (item == null) {
                            throw new IllegalStateException("Expected old item to be present");
                        }
                        item.setGhost(true);
                        uncoveredVersionSummaryIds.add(oldElement.getVersionSummaryId());
                        newRootElements.remove(item.getTreeElement());
                    } else {
                        throw new IllegalStateException("Unexpected iteminfo type " + itemInfo.getType());
                    }
                }

                if (!uncoveredVersionSummaryIds.isEmpty()) {
                    for (Collection<TWTreeElement> elements : elementsByContext.values()) {
                        for (TWTreeElement element : elements) {
                            if (uncoveredVersionSummaryIds.contains(element.getVersionSummaryId())) {
                                ThunderdomeMarker.todoNeedsIssue("Implement this");
                                throw new UnsupportedOperationException("Uncovering old item version in dependency not yet supported");
                            }
                        }
                    }
                }

                // The rebuilt state and the new context are installed together under the write
                // lock.
                LibraryState newState = new LibraryState(newItems, elementsByContext, contextsByPath, permissionsByPath, dependencyTree, projectDependencies);
                libraryVersioningContext = newContext;
                libraryState = newState;

                refreshEditedElsewhereItems();
            } finally {
                libraryDataLock.writeLock().unlock();
            }
        }

        protected void updateOpenEditors() {
            // A library rename needs no PO reload, so editors only reflect the new item state.
            RepositoryServerNodeImpl.this.updateOpenEditors(event.getActionType().equals(ActionType.LibraryRename), false);
        }

        protected void fireEvents() {
            // Snapshot listeners hear about the event first, then library listeners get one change
            // per item. Removals pass a null item; adds and changes look the item up again and
            // throw if it is missing.
            for (SnapshotCreatedListener listener : snapshotCreatedListeners) {
                try {
                    listener.newSnapshotCreated(event);
                } catch(Exception e) {
                    logger.error("Error in snapshot created listener", e);
                }
            }

            for (ItemInfo itemInfo : event.getItemInfo().values()) {
                TWLibraryItem item;
                int type;
                switch (itemInfo.getType()) {
                    case Add:
                        item = getLibraryItem(Reference.getLocalReference(itemInfo.getElement().getId()));
                        type = AlraNoLibraryListener.LIBRARY_ADD_ITEM;
                        break;
                    case Modify:
                    case ModifyElementOnly:
                        item = getLibraryItem(Reference.getLocalReference(itemInfo.getElement().getId()));
                        type = AlraNoLibraryListener.LIBRARY_CHANGE_ITEM;
                        break;
                    case Remove:
                        item = null;
                        type = AlraNoLibraryListener.LIBRARY_REMOVE_ITEM;
                        break;
                    default:
                        throw new IllegalStateException("Unknown iteminfo type " + itemInfo.getType());
                }

                fireLibraryListeners(type, item);
            }
        }

        protected VersioningContext getNewContext() {
            return newContext;
        }
    }

    /**
     * Merges the result of this client's own save: each saved PO is synced with the server's
     * updates and moved to the new context before the regular merge, editors are marked clean
     * before the open-editor update, and postSave runs after the events.
     */
    protected class PostSaveMerge extends SnapshotCreatedEventMerger {
        private VersionedSaveResult result;
        private Map<ID, SaveItem> saveItemsById;

        public PostSaveMerge(Map<ID, SaveItem> saveItemsById, VersionedSaveResult result) {
            super(result.getSnapshotCreatedEvent());
            this.result = result;
            this.saveItemsById = saveItemsById;
        }

        public void doMerge() throws AlraNoException {
            AEPlugin.assertEventThread();

            for (SaveItem item : saveItemsById.values()) {
                AbstractLibraryPO po = item.getPO();
                po.setVersioningContext(getNewContext());
                Map updates = result.getUpdates(po.getId());
                po.syncWithServer(updates);
            }

            super.doMerge();
        }

        protected void updateOpenEditors() {
            // Marking the editors clean first keeps updateOpenEditors from treating the just-saved
            // editors as dirty conflicts.
            markSavedEditorsClean(saveItemsById);
            super.updateOpenEditors();
        }

        protected void fireEvents() {
            super.fireEvents();
            firePostSave(saveItemsById);
        }
    }

    /**
     * Each editor is marked clean and its save conflict cleared; one editor's failure is logged
     * and the rest are still processed.
     */
    private void markSavedEditorsClean(Map<ID, SaveItem> saveItemsById) {
        for(Map.Entry<ID, SaveItem> entry : saveItemsById.entrySet()) {
            SaveItem saveItem = entry.getValue();
            if(saveItem.getEditor() != null) {
                try {
                    saveItem.getEditor().setDirty(false);
                    saveItem.getEditor().clearSaveConflict();
                } catch(Exception e) {
                    logger.error("Exception during setDirty", e);
                }
            }
        }
    }

    private void firePostSave(Map<ID, SaveItem> saveItemsById) {
        // Each saved item is looked up as a root reference after the merge; when it is missing,
        // the failure is logged and postSave receives null.
        for(Map.Entry<ID, SaveItem> entry : saveItemsById.entrySet()) {
            SaveItem saveItem = entry.getValue();
            TWLibraryItem libraryItem = findLibraryItem(Reference.getLocalReference(saveItem.getPO().getId()));
            if(libraryItem == null) {
                logger.error("Expceted to find libraryItem for saved item " + saveItem.getPO().getId());
            }
            try {
                saveItem.postSave(libraryItem);
            } catch(Exception e) {
                logger.error("Exception during postSave", e);
            }
        }
    }

    /**
     * Merger used for snapshot-created events from JMS and for the events that Save merges before
     * its own result; it keeps the base behaviour.
     */
    protected class JMSEventMerger extends SnapshotCreatedEventMerger {
        public JMSEventMerger(DetailedSnapshotCreatedEvent event) {
            super(event);
        }
    }

    /**
     * Breadth-first walk of project dependencies from the root. A path is the list of dependency
     * ids followed; a dependency id already on the current path is skipped, which stops cycles.
     * Example: root R with d1 to A and d2 to B, and A with d3 to C, visits [], [d1], [d2], [d1,
     * d3] and returns them as [d1, d3], [d2], [d1], [].
     */
    private List<DependencyPath> buildLibraryStructure(VersioningContext rootContext, Map<DependencyPath, VersioningContext> contextsByPath, Set<VersioningContext> contexts, Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> dependencyTree) throws AlraNoException {
        LinkedList<DependencyPath> reverseBreadthFirstOrderedPaths = newLinkedList();
        Queue<Pair<DependencyPath, VersioningContext>> q = newLinkedList();

        q.offer(Pair.<DependencyPath, VersioningContext>create(DependencyPath.EMPTY_PATH, rootContext));
        Pair<DependencyPath, VersioningContext> pair;
        while ((pair = q.poll()) != null) {
            DependencyPath path = pair.getFirst();
            VersioningContext context = pair.getSecond();
            contexts.add(context);
            contextsByPath.put(path, context);
            reverseBreadthFirstOrderedPaths.add(0, path);
            List<ProjectDependency> deps = contextDependenciesLookup.lookup(context);
            for (ProjectDependency dep : deps) {
                if (!path.contains(dep.getId())) {
                    DependencyPath subPath = DependencyPath.combine(path, new DependencyPath(Collections.singletonList(dep.getId())));
                    // An edge is recorded only for a dependency that is followed, keyed by the
                    // context it leaves and the dependency id.
                    dependencyTree.put(new Pair(context, dep.getId()), dep.getTarget());
                    q.offer(Pair.<DependencyPath, VersioningContext>create(subPath, dep.getTarget()));
                }
            }
        }

        return reverseBreadthFirstOrderedPaths;
    }

    private LibraryState getCurrentLibraryState() {
        // Returns the state loaded at call time; later reads go to this object even if a newer
        // state is swapped in.
        libraryDataLock.readLock().lock();
        try {
            return libraryState;
        } finally {
            libraryDataLock.readLock().unlock();
        }
    }

    private <T extends POType<T>> TWLibraryItem<T> createNewLibraryItem(TWTreeElement<T> element, DependencyPath path, Set<TWPermission> permissions) {
        // New items take their favorite flag from the favorites set and their immutability from
        // the version details of the element's context.
        TWLibraryItem<T> item = new TWLibraryItem<T>(this, element, path, permissions);
        item.setFavorite(favorites.contains(item.getId()));
        item.setImmutable(isImmutable(element.getVersioningContext()));
        return item;
    }

    private <T extends POType<T>> TWLibraryItem<T> createNewLibraryItem(TWTreeElement<T> element, Reference<T> reference, Set<TWPermission> permissions) {
        TWLibraryItem<T> item = new TWLibraryItem<T>(this, element, reference, permissions);
        item.setFavorite(favorites.contains(item.getId()));
        item.setImmutable(isImmutable(element.getVersioningContext()));
        return item;
    }

    /**
     * Without version details or a project id a context counts as mutable.
     */
    private boolean isImmutable(VersioningContext context) {
        VersionDetails details = getVersionDetails(context);
        if (details != null && details.getProjectId() != null) {
            return details.isImmutable();
        } else {
            return false;
        }
    }

    /**
     * Runs a load job synchronously inside a background task. The job's UI update first calls this
     * task's doUpdateUI hook, then the job's own, which completes the handler.
     */
    private class LoadItemTask extends BackgroundTask {
        private final LoadItemJob job;

        public LoadItemTask(TWLibraryItem item, LoadHandler handler) {
            super("Load Item");
            job = new LoadItemJob(item, handler) {
                @Override
                @UIThread
                protected void doUpdateUI(AEEditorModel model) {
                    LoadItemTask.this.doUpdateUI(model);
                    super.doUpdateUI(model);
                }
            };
        }

        @NonUIThread
        protected void doWork(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException, Exception {
            job.executeOnTheSameThread(monitor);
        }

        @UIThread
        protected void doUpdateUI(AEEditorModel model) {
        }
    }

    /**
     * The item's context is captured at construction, so the load uses that context even if the
     * item's context changes before the job runs.
     */
    private class LoadItemJob extends TWServerJob<AEEditorModel> {
        private final TWLibraryItem item;
        private final VersioningContext initialContext;
        private final LoadHandler handler;

        public LoadItemJob(TWLibraryItem item, LoadHandler handler) {
            super("Load " + item.getName());
            this.item = item;
            this.handler = handler;
            initialContext = item.getVersioningContext();
        }

        protected AEEditorModel doServerOperation(IProgressMonitor monitor) throws Exception {
            return loadInternal(initialContext, item, handler);
        }

        @UIThread
        protected void doUpdateUI(AEEditorModel model) {
            handler.complete(model);
        }
    }

    private AEEditorModel loadInternal(VersioningContext context, TWLibraryItem item, LoadHandler handler) throws AlraNoException {
        // For a tip context the PO is deep-copied so editing never touches the shared cached
        // object; a copy whose context is not a tip is moved to the requested context.
        AbstractLibraryPO po = (AbstractLibraryPO) AbstractLibraryPOFactory.getFactoryForPOType(item.getType()).findByPrimaryKey(context, item.getId());

        // for a tip context work on a private copy, moved to the requested context
    	if(context.isTip()) {
    		po = (AbstractLibraryPO) IoUtils.cloneBySerialization(po);
            if (!po.getVersioningContext().isTip()) {
                po.setVersioningContext(context);
            }
        }

        return handler.getModel(po);
    }

    @UIThread
    private void updateOpenEditors(boolean noPOReloadRequired, boolean synchronousReload) {
        AEPlugin.assertEventThread();

        if (logger.isDebugEnabled()) {
            logger.debug("Begin updateOpenEditors noReload=" + noPOReloadRequired);
        }
        for (final TWEditor editor : TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors()) {
            TWLibraryItem item = editor.getEditorLibraryItem();
            if (item == null || item.isStandalone()) {
                continue;
            }

            boolean reloadPO = false;
            boolean clonePO = false;
            boolean conflict = false;
            if (!noPOReloadRequired && !item.isGhost()) {
                AbstractLibraryPO po = editor.getPO();
                if (po != null) {
                    // Example: an editor holding version v1 while the element now carries v2
                    // reloads when clean and reports a conflict when dirty.
                    reloadPO = !po.getVersionId().equals(item.getTreeElement().getVersionId());

                    if (reloadPO) {
                        if (editor.isDirty()) {
                            conflict = true;
                            reloadPO = false;
                        }
                    }

                    // A PO that came from the cache must not be edited directly at the tip, so it
                    // is swapped for a copy.
                    if (!reloadPO && !conflict && item.getVersioningContext().isTip()) {
                        clonePO = po.isFromCache();
                    }
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Checking item " + item + " ghost=" + item.isGhost() + " dirty=" + editor.isDirty() + " so reload=" + reloadPO + " clone=" + clonePO + " conflict=" + conflict);
            }

            if (reloadPO) {
                LoadHandler handler = TWEditorsRegistry.getInstance().getLibraryItemLoadHandler(item);
                // The synchronous path loads on this thread and turns a failure into an unchecked
                // exception; the other path loads in a background job and updates the editor when
                // it finishes.
                if (synchronousReload) {
                    try {
                        AEEditorModel model = loadInternal(item.getVersioningContext(), item, handler);
                        editor.updateAEEditorModel(model);
                        handler.complete(model);
                    } catch(AlraNoException e) {
                        throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                    }
                } else {
                    new LoadItemJob(item, handler) {
                        @Override
                        protected void doUpdateUI(AEEditorModel model) {
                            editor.updateAEEditorModel(model);
                            super.doUpdateUI(model);
                        }
                    }.schedule();
                }
            } else if (clonePO) {
                AbstractLibraryPO po = (AbstractLibraryPO) IoUtils.cloneBySerialization(editor.getPO());
                if (!po.getVersioningContext().isTip()) {
                    po.setVersioningContext(item.getVersioningContext());
                }
                LoadHandler handler = TWEditorsRegistry.getInstance().getLibraryItemLoadHandler(item);
                try {
                    editor.updateAEEditorModel(handler.getModel(po));
                } catch(AlraNoException e) {
                    logger.error(e);
                    AEPlugin.getAEPlugin().handleException(e);
                }
            } else {
            	try {
            		editor.reflectModifiedItemState(conflict);
            	} catch (Exception e) {
            		logger.error("Exception during reflectModifiedItemState", e);
            	}
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("End updateOpenEditors");
        }
    }

    private VersioningContext resolveContext(VersioningContext context, DependencyPath path) {
    	ThunderdomeMarker.todo("THU-5131");
        return Reference.resolveQuietly(context, path);
    }

    @NonUIThread
    private void refreshLibraryToTip(ID<Branch> branchId, IProgressMonitor monitor, boolean ownTipLock, boolean synchronousEditorReload) throws Exception {
        SwitchVCPhase1 phase1 = new SwitchVCPhase1(VersioningContext.forTipOfBranch(branchId));
        phase1.run(monitor);

        TWUUID taskUUID = TWUUID.newUUID();
        try {
            if (!ownTipLock) {
                new AcquireTipLock(taskUUID).run(monitor);
            }

            // The check runs after the lock is taken, so no switch can happen between the check
            // and the reload.
            if (getLibraryVersioningContext() != null && !getLibraryVersioningContext().getBranchId().equals(branchId)) {
                logger.warn("race condition in refreshLibraryToTip - expected branch " + branchId + " != current branch " + getLibraryVersioningContext().getBranchId());
                return;
            }

            VersioningContext snapshotContext = phase1.getSnapshotVersioningContext();
            if (snapshotContext != null) {
                SwitchVCPhase2 phase2 = new SwitchVCPhase2(snapshotContext, false);
                phase2.setSynchronousEditorReload(synchronousEditorReload);
                phase2.run(monitor);
            }
        } finally {
            if (!ownTipLock) {
                releaseTipLock(taskUUID);
            }
        }
    }

    @Override
    public ConnectionStatus getStatus() {
        // Null until updateConnectionStatus has run once.
        return connectionStatus;
    }

    @Override
    public String getConnectionName() {
        return getHostName();
    }

    @Override
    public String getStatusDescription() {
        return connectionStatusDescription;
    }

    @Override
    protected void jmsConnectionDropped() {
        // After the parent handles the dropped connection, the status is recomputed on the UI
        // thread.
        super.jmsConnectionDropped();
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                updateConnectionStatus();
            }
        });
    }

    @NonUIThread
    private Set<TWPermission> getPermissions(VersioningContext newContext, VersioningContext cachedContext, Set<TWPermission> cachedPermissions, boolean branchSwitch) {
        if (!branchSwitch && cachedPermissions != null && cachedContext != null && newContext.getBranchId().equals(cachedContext.getBranchId())) {
            return cachedPermissions;
        }
        if (AuthorizationUtils.isAdministrator()) {
            return TWPermission.impliedSet(TWPermission.ADMINISTRATION);
        }
        return AuthorizationUtils.getPermissions(newContext);
    }

    @Override
    public String getProjectName(ID<POType.Project> projectId) {
        String rc = projectNames.get(projectId);
        if (rc == null && !projectNames.containsKey(projectId)) {
            try {
                Project project = ProjectFactory.getInstance().findQuietlyByPrimaryKey(projectId);
                if (project != null) {
                    rc = project.getName();
                }
            } catch(AlraNoException e) {
                /* the name stays unknown */
            }
            projectNames.put(projectId, rc);
        }
        return rc;
    }

    private static class BrokenReferenceLookup extends FIFOCachedServerResultWithLookaside<Pair<VersioningContext, Reference>, TWTreeElement> {
        protected BrokenReferenceLookup(int capacity) {
            super("BrokenReference", capacity);
        }

        /**
         * The server's checked exception becomes an unchecked one.
         */
        public TWTreeElement serverLookup(Pair<VersioningContext, Reference> key) {
            try {
                return RepositoryServicesDelegateFactory.getInstance().newInstance().getBrokenReference(key.getFirst(), key.getSecond());
            } catch(AlraNoException e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
    }

    /**
     * Button indices match the constants: Overwrite 0, Discard 1, Cancel 2, with Overwrite as the
     * default button. The message names the item and the user who changed it last.
     */
    public class SaveConflictDialog extends MessageDialog {
        public static final int OVERWRITE = 0;
        public static final int DISCARD = 1;
        public static final int CANCEL = 2;

        public SaveConflictDialog(Shell parentShell, TWTreeElement element) {
            super(parentShell, "Save conflict", null, "The item " + element.getName() + " you are trying to save has been updated by "
                + AlraNoLibraryModel.getRepositoryServerNode().getUserName(element.getLastModifiedBy()) + " while you were editing. "
                + "You may overwrite those changes with your own, or choose to discard your changes and accept theirs.", WARNING, new String[] { "Overwrite", "Discard", "Cancel" }, OVERWRITE);
        }
    }

    public boolean togglePing() {
        // Flips whether the ping loop sends status and returns the new value; true means pings are
        // skipped.
        skipPing = !skipPing;
        return skipPing;
    }
}
