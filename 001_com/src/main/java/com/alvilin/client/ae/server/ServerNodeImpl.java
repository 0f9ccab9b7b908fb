/*
 * Holds the client's connection to one remote server and the server data it caches. newInstance
 * builds a ServiceLocator from the Server's user name, password and provider URL, then runs
 * initializeServerNode on a progress thread under a busy cursor. That call loads the current user
 * id, performance server names, group roles and priorities, stores them under serverDataLock, then
 * loads debug event listeners from an extension point and subscribes to JMS. JMS events reach the
 * inner JMSListener off the UI thread and are re-posted to the display thread, where the
 * registered debug or PO listeners receive them. Service delegates are created on first request
 * and share the one ServiceLocator, while the JMS up/down flag and reconnection each have their
 * own lock.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.gartaro.java.util.concurrent.locks.ReentrantReadWriteLock;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateDefault;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateDefault;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegateDefault;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateDefault;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegateDefault;
import com.alvilin.client.delegate.RuntimeServicesDelegateDefault;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.delegate.TaskServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.event.DistributedEventListener;
import com.alvilin.client.event.JMSEventSubscriber;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserNameLookup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.server.ejb.persistence.FindByRepositoryBranchIdFilter;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import javax.ejb.Handle;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class ServerNodeImpl implements ServerNode {
    private static final Logger logger = Logger.getLogger(ServerNodeImpl.class);

    private final String clientUUID = TWUUID.newUUID().toString();

    private UserNameLookup userNameLookup = new UserNameLookup();

    private final ServiceLocator serviceLocator;
    private final ReadWriteLock serverDataLock = new ReentrantReadWriteLock();
    private final String serverName;
    private final String serverURL;
    private final String hostName;
    private String user;
    private ID<POType.User> currentUID;
    private List<String> roles;
    private List<String> performanceServerNames;
    private String reportingPerformanceServerName;
    private Map<ID<POType.Priority>, Priority> priorities; // the priorities on the server.

    private final List<DebugEventListener> debugEventListeners =
        CollectionsFactory.newArrayList();

    private final List<POEventListener> poEventListeners =
        CollectionsFactory.newArrayList();

    private BPDEngineServicesDelegate bpdEngineServices;
    private TaskServicesDelegate taskServices;
    private ClientServicesDelegate clientServices;
    private PersistenceServicesDelegate persistenceServices;
    private RuntimeErrorAPIDelegate runtimeErrorAPI;
    private HistoricalDataRetrievalServiceDelegateDefault historicalDataServices;
    private TWConfiguration twConfiguration;
    private Map<ID<POType.User>, String> userNameCache = Collections.synchronizedMap(CollectionsFactory.<ID<POType.User>, String>newHashMap());

    /**
     * Returns only the host part of a provider URL, or the URL itself when it cannot be split. For
     * example "corbaloc:iiop:srv:2809/key" has its first colon at 8 and its second at 13, so
     * hostPart is "srv:2809/key", it is cut at the colon at 3, and the result is "srv". Other
     * schemes go through java.net.URI, whose getHost is null when the URI has no authority part.
     */
    private String getHostFromProviderURL(String providerURL) {
        if (providerURL.startsWith("corbaname:") || providerURL.startsWith("corbaloc:")) {
            int firstPosition = providerURL.indexOf(':');
            // The host text starts after the second colon, so a corba URL with only one colon
            // falls through to the final return unchanged.
            int secondPosition = providerURL.indexOf(':', firstPosition+1);
            if (secondPosition != -1) {
                String hostPart = providerURL.substring(secondPosition+1);

                int atPos = hostPart.indexOf('@');
                int colonPos = hostPart.indexOf(':');
                int slashPos = hostPart.indexOf('/');
                int hashPos = hostPart.indexOf('#');
                // An '@' marks a user prefix only when it comes before every colon, slash and hash
                // present in the text.
                if ((atPos != -1) &&
                    (atPos < colonPos || colonPos == -1) &&
                    (atPos < slashPos || slashPos == -1) &&
                    (atPos < hashPos || hashPos == -1)) {
                    // corbaname::user:password@host:port/key#rootContext
                    hostPart = hostPart.substring(atPos+1);
                    // The stored indices must be shifted to match the shortened hostPart. For
                    // "user@srv:2809", atPos is 4 and colonPos is 8, so colonPos becomes 8 - 5 =
                    // 3, which points at the colon after "srv".
                    if (colonPos != -1) { colonPos -= (atPos + 1); }
                    if (slashPos != -1) { slashPos -= (atPos + 1); }
                    if (hashPos != -1) { hashPos -= (atPos + 1); }
                }

                // cropAt becomes the smallest found index among colon, slash and hash, so the host
                // ends at whichever delimiter comes first.
                int cropAt = -1;
                if (colonPos != -1) {cropAt = colonPos;}
                if ((cropAt == -1 && slashPos != -1) ||
                    (cropAt != -1 && slashPos != -1 && slashPos < cropAt)) {cropAt = slashPos;}
                if ((cropAt == -1 && hashPos != -1) ||
                    (cropAt != -1 && hashPos != -1 && hashPos < cropAt)) {cropAt = hashPos;}

                if (cropAt != -1) {
                    hostPart = hostPart.substring(0, cropAt);
                }
                return hostPart;
            }
        } else {
            // Any parse failure returns the raw URL, so callers always get some text for a
            // non-corba URL that does not parse.
            try {
                URI url = new URI(providerURL);
                return url.getHost();
            } catch (Exception t) {
                // e.g. bad provider URL
                return providerURL;
            }
        }
        return providerURL;
    };

    /**
     * BackgroundTask reports ordinary failures to the plugin instead of throwing them, and
     * busyWhile does the same for the rest. The node is therefore returned even if initialization
     * failed, with its server data left unset. busyWhile is marked for the UI thread, so callers
     * are expected to be on that thread.
     */
    public static ServerNode newInstance(Server remoteServer) throws ServiceLocatorException {
        final ServerNodeImpl rc = new ServerNodeImpl(remoteServer);

        busyWhile(new BackgroundTask("Connect") {
            protected void doWork(IProgressMonitor monitor) throws Exception {
                rc.initializeServerNode();
            }
            });

        return rc;
    }

    private Server server;

    private ServerNodeImpl(Server remoteServer) throws ServiceLocatorException {
        this(ServiceLocator.getInstance(
                remoteServer.getUserName(),
                remoteServer.getPassword(),
                remoteServer.getProviderUrl()),
                remoteServer.getName());

        // server is assigned only here, so a node made through the protected constructor returns
        // null from getServer.
        this.server = remoteServer;
    }

    /**
     * Derives the URL and user from the locator. hostName is computed last because it reads
     * serverURL through getServerURL, which must already be set.
     */
    protected ServerNodeImpl(ServiceLocator serviceLocator, String name) {
        this.serviceLocator = serviceLocator;
        serverName = name;
        serverURL = serviceLocator.getProviderUrl();
        user = serviceLocator.getUser();
        // Until updateServerState runs, getRoles returns this empty list, and the other server
        // data fields stay null.
        roles = CollectionsFactory.newArrayList();
        hostName = getHostFromProviderURL(getServerURL());
    }

    /**
     * Loads the server state before opening the JMS subscription, and runs on the background
     * thread started by newInstance.
     */
    protected void initializeServerNode() throws Exception {
        updateServerState();
        initializeJMS();
    }

    private void initializeJMS() throws Exception {
        EclipseExtensionsHelper.process(
            "alrano.ae.core.debugEventListeners",
            new EclipseExtensionProcessor() {
                public Object process(IExtension extension, IConfigurationElement member) {
                    try {
                        // Each contribution is created from its "class" attribute. One that fails
                        // is logged and skipped, so the rest still register.
                        DebugEventListener listener = (DebugEventListener)member.createExecutableExtension("class");
                        debugEventListeners.add(listener);
                    } catch (CoreException e) {
                        logger.error("Exception while trying to process debug event listeners", e);
                    }
                    return null;
                }
            }
        );
        // reconnectJMS clears the jmsDown flag only when the subscription succeeds.
        reconnectJMS();
    }

    @NonUIThread
    protected void handleJMSDistributedEvent(DistributedEvent event) {
        // Only debug and PO events are forwarded, and any other event type is ignored.
        if (event instanceof DebugEvent) {
            handleJMSDebugEvent((DebugEvent)event);
        } else if (event instanceof POEvent) {
            handleJMSPOEvent((POEvent)event);
        }
    }

    @NonUIThread
    protected void handleJMSDebugEvent(final DebugEvent event) {
        // Called on a JMS thread, so listeners are called later on the display thread, in
        // registration order.
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                for (DebugEventListener listener : debugEventListeners) {
                    listener.handleDebugEvent(event);
                }
            }
        });
    }

    @NonUIThread
    protected void handleJMSPOEvent(final POEvent event) {
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                for (POEventListener listener : poEventListeners) {
                    listener.handlePOEvent(event);
                }
            }
        });
    }

    @NonUIThread
    protected void handleJMSImportExportEvent(StatusObject obj) {
    }

    /**
     * The assertion keeps changes to the list on the UI thread, which is also the thread that
     * walks the list in handleJMSPOEvent.
     */
    public void addPOEventListener(POEventListener listener) {
        AEPlugin.assertEventThread();
        poEventListeners.add(listener);
    }
    
    public void removePOEventListener(POEventListener listener) {
        AEPlugin.assertEventThread();
        poEventListeners.remove(listener);
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Given to the JMS subscriber on every reconnect. It routes events, import/export status,
     * errors and connection loss back into this node, and discards messages that are not events.
     */
    private class JMSListener implements DistributedEventListener {
        public void processEvent(DistributedEvent event) {
            ServerNodeImpl.this.handleJMSDistributedEvent(event);
        }

        public void handleImportExportEvent(StatusObject obj) {
            ServerNodeImpl.this.handleJMSImportExportEvent(obj);
        }

        public void handleMessageNotAnEventError(Object obj) {
        }
        
        public void handleException(Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }

        public void jmsConnectionDropped() {
            ServerNodeImpl.this.jmsConnectionDropped();
        }
    }

    /**
     * Only marks JMS as down. Restoring the connection requires a later call to reconnectJMS.
     */
    protected void jmsConnectionDropped() {
        setJmsDown(true);
    }

    /**
     * Null until updateServerState has stored the user id.
     */
    public ID<POType.User> getCurrentUserId() {
        serverDataLock.readLock().lock();
        try {
            return currentUID;
        } finally {
            serverDataLock.readLock().unlock();
        }
    }

    public ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    public Server getServer() {
        return server;
    }

    /**
     * Each delegate getter creates its delegate on first call from the shared serviceLocator and
     * returns the same instance afterwards.
     */
    public BPDEngineServicesDelegate getBPDEngineServices() {
        if (bpdEngineServices == null) {
            bpdEngineServices = new BPDEngineServicesDelegateDefault(serviceLocator, true);
        }
        return bpdEngineServices;
    }

    public TaskServicesDelegate getTaskServices() {
        if(taskServices == null) {
            taskServices = new TaskServicesDelegateDefault(serviceLocator, true);
        }
        return taskServices;
    }

    public ClientServicesDelegate getClientServices() {
        if (clientServices == null) {
            clientServices = new ClientServicesDelegateDefault(serviceLocator, true);
        }
        return clientServices;
    }

    public RuntimeErrorAPIDelegate getRuntimeErrorAPI() {
        if (runtimeErrorAPI == null) {
            runtimeErrorAPI = new RuntimeErrorAPIDelegateDefault(serviceLocator, true);
        }
        return runtimeErrorAPI;
    }
    
    public HistoricalDataRetrievalServiceDelegate getHistoricalDataServices() {
        if (historicalDataServices == null) {
            historicalDataServices = new HistoricalDataRetrievalServiceDelegateDefault(serviceLocator, true);
        }
        return historicalDataServices;
    }

    /**
     * The configuration is looked up once per node and then cached.
     */
    public TWConfiguration getTWConfiguration() {
        if (twConfiguration == null) {
            twConfiguration = TWConfiguration.getInstance(serviceLocator);
        }
        return twConfiguration;
    }

    /**
     * Checked AlraNoException is wrapped as unchecked, so callers see a RuntimeException
     * carrying the cause.
     */
    public List<Snapshot> getAvailableSnapshots(ID<POType.Branch> branchId) {
        if (persistenceServices == null) {
            persistenceServices = new PersistenceServicesDelegateDefault(serviceLocator, true);
        }
        try {
            // Looks up the snapshots whose repository branch matches branchId, outside any
            // versioning context.
            return persistenceServices.findByFilter(VersioningContext.none(), POType.Snapshot, new FindByRepositoryBranchIdFilter(branchId));
        } catch (AlraNoException e) {
            throw new RuntimeException("Cannot find available snapshots", e);
        }
    }

    private RuntimeServicesDelegateDefault runtimeServices;
    /**
     * Evaluates an expression on the server.
     * @param ejbWorkflowRuntime a Handle used to obtain the execution context for the evaluation.
     * @param expression the expression to evaluate.
     * @return the expression result.
     */
    public String evaluateExpression(Handle ejbWorkflowRuntime, String expression) {
        if (runtimeServices == null) {
            runtimeServices = new RuntimeServicesDelegateDefault(serviceLocator, true);
        }
        try {
            return runtimeServices.evaluateExpression(ejbWorkflowRuntime, expression);
        } catch (AlraNoException e) {
            throw new RuntimeException("Cannot evaluate expression", e);
        }
    }

    /**
     * The lock covers only reading the field. The returned list is the unmodifiable one published
     * by updateServerState and is shared between callers.
     */
    public Collection<String> getRoles() {
        serverDataLock.readLock().lock();
        try {
            return roles;
        } finally {
            serverDataLock.readLock().unlock();
        }
    }

    public String getReportingPerformanceServerName() {
        serverDataLock.readLock().lock();
        try {
            return reportingPerformanceServerName;
        } finally {
            serverDataLock.readLock().unlock();
        }
    }

    /**
     * Null before updateServerState runs, and an unmodifiable list after it.
     */
    public List<String> getPerformanceServerNames() {
        serverDataLock.readLock().lock();
        try {
            return performanceServerNames;
        } finally {
            serverDataLock.readLock().unlock();
        }
    }

    /**
     * Replaces the default that updateServerState picks, which is the first performance server
     * name.
     */
    public void setReportingPerformanceServerName(String name) {
        serverDataLock.writeLock().lock();
        try {
            reportingPerformanceServerName = name;
        } finally {
            serverDataLock.writeLock().unlock();
        }
    }

    /**
     * Only the attribute names "user" and "provider" are recognised, and any other name yields
     * false. value must not be null, because equals is called on it.
     */
    public boolean testAttribute(Object target, String name, String value) {
        if (name.equals("user")) {
            serverDataLock.readLock().lock();
            try {
                return value.equals(user);
            } finally {
                serverDataLock.readLock().unlock();
            }
        } else if (name.equals("provider")) {
            serverDataLock.readLock().lock();
            try {
                return value.equals(serverURL);
            } finally {
                serverDataLock.readLock().unlock();
            }
        }
        return false;
    }

    /**
     * Makes every remote call first and holds the write lock only for the final assignments, so
     * slow server calls never block readers.
     */
    @NonUIThread
    private void updateServerState() throws AlraNoException {
        ID<POType.User> currentUID = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);

        String reportingPerformanceServerName = null;
        // The first name becomes the reporting default. For ["A","B"] it is "A", and an empty list
        // leaves it null.
        List<String> performanceServerNames = ClientServicesDelegateFactory.getInstance().newInstance().getPerformanceServerNames();
        if (!performanceServerNames.isEmpty()) {
            reportingPerformanceServerName = performanceServerNames.get(0);
        }

        // Roles are the names of the current user's group memberships.
        List<String> roles = CollectionsFactory.newArrayList();
        List<UserGroup> groups = SecurityDelegateFactory.getInstance().newInstance().listCurrentUserGroupMemberships(null);
        for (UserGroup group : groups) {
            roles.add(group.getName());
        }

        // Priorities are keyed by their ID. If two priorities share an ID, the later one in the
        // list is kept.
        List<Priority> priorities = PriorityFactory.getInstance().findAll();
        Map<ID<POType.Priority>, Priority> priorityMap = CollectionsFactory.newHashMap();
        for (Priority priority : priorities) {
            priorityMap.put(priority.getId(), priority);
        }

        serverDataLock.writeLock().lock();
        try {
            this.currentUID = currentUID;
            this.performanceServerNames = Collections.unmodifiableList(performanceServerNames);
            this.reportingPerformanceServerName = reportingPerformanceServerName;
            this.priorities = Collections.unmodifiableMap(priorityMap);
            this.roles = Collections.unmodifiableList(roles);
        } finally {
            serverDataLock.writeLock().unlock();
        }
    }

    /**
     * Requires updateServerState to have run first. The returned values view belongs to the
     * unmodifiable map.
     */
    public Collection<Priority> getPriorities() {
        serverDataLock.readLock().lock();
        try {
            return priorities.values();
        } finally {
            serverDataLock.readLock().unlock();
        }
    }

    /**
     * An unknown id raises IllegalArgumentException instead of returning null.
     */
    public Priority getPriorityById(ID<POType.Priority> priorityId) {
        serverDataLock.readLock().lock();
        try {
            Priority rc = priorities.get(priorityId);
            if (rc == null) {
                throw new IllegalArgumentException("No priority with id "+priorityId);
            }
            return rc;
        } finally {
            serverDataLock.readLock().unlock();
        }
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getUser() {
        return user;
    }

    /**
     * Failures from the runnable, including those BackgroundTask rethrows, are passed to the
     * plugin's handler rather than thrown to the caller.
     */
    @UIThread
    protected static void busyWhile(IRunnableWithProgress runnable) {
        IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
        try {
            progressService.busyCursorWhile(runnable);
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Runs doWork under the given name and always calls done on the monitor, whether the work
     * succeeds or fails.
     */
    protected abstract static class BackgroundTask implements IRunnableWithProgress {
        private String taskName;
        public BackgroundTask(String taskName) {
            this.taskName = taskName;
        }
        public final void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
            progressMonitor.setTaskName(taskName);
            try {
                doWork(progressMonitor);
            } catch (Throwable t) {
                handleException(t);
            } finally {
                progressMonitor.done();
            }
        }

        /**
         * InvocationTargetException and InterruptedException are rethrown to the progress service.
         * Any other throwable is handed to the plugin on the UI thread, and run then returns
         * normally.
         */
        protected void handleException(final Throwable t) throws InvocationTargetException, InterruptedException {
            if (t instanceof InvocationTargetException) {
                throw (InvocationTargetException)t;
            } else if (t instanceof InterruptedException) {
                throw (InterruptedException)t;
            } else {
                Display.getDefault().asyncExec(
                    new Runnable() {
                        @UIThread
                        public void run() {
                            AEPlugin.getAEPlugin().handleException(t);
                        }
                    }
                );
            }
        }

        @NonUIThread
        protected abstract void doWork(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException, Exception;
    }

    public String getClientUUID() {
        return clientUUID;
    }

    /**
     * A null result from the lookup becomes "unknown user", so the method never returns null.
     */
    public String getUserName(ID<POType.User> userId) {
        String rc = userNameLookup.lookup(userId);
        if (rc == null) {
            rc = "unknown user";
        }
        return rc;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * jmsDownLock guards only the flag, while jmsReconnectLock makes reconnecting and
     * disconnecting run one at a time.
     */
    private final Object jmsDownLock = new Object();
    private final Object jmsReconnectLock = new Object();
    protected void reconnectJMS() throws Exception {
        synchronized(jmsReconnectLock) {
            // The flag is set before reconnecting and cleared only after reconnect returns, so a
            // failed reconnect leaves JMS marked down.
            setJmsDown(true);
            JMSEventSubscriber subscriber;
            // The default provider URL uses the shared subscriber, and any other URL gets a
            // subscriber bound to this node's locator.
            if (serviceLocator.getProviderUrl().equals(ServiceLocator.getDefaultProviderUrl())) {
                subscriber = JMSEventSubscriber.getInstance();
            } else {
                subscriber = JMSEventSubscriber.getInstance(serviceLocator);
            }
            subscriber.setListener(jmsListener);
            subscriber.reconnect(null);
            setJmsDown(false);
        }
    }

    /**
     * Closing errors are logged, not thrown, and the flag stays true after this call.
     */
    protected void disconnectJMS() {
        synchronized (jmsReconnectLock) {
            try {
                setJmsDown(true);
                JMSEventSubscriber subscriber;
                if (serviceLocator.getProviderUrl().equals(ServiceLocator.getDefaultProviderUrl())) {
                    subscriber = JMSEventSubscriber.getInstance();
                } else {
                    subscriber = JMSEventSubscriber.getInstance(serviceLocator);
                }
                subscriber.closeConnection();
            } catch (Exception e) {
                logger.error("Failed to close JMS connection", e);
            }
        }
    }

    /**
     * One listener per node, reattached to the subscriber on every reconnect.
     */
    private final JMSListener jmsListener = new JMSListener();

    protected boolean isJmsDown() {
        synchronized (jmsDownLock) {
            return jmsDown;
        }
    }

    private void setJmsDown(boolean jmsDown) {
        synchronized(jmsDownLock) {
            this.jmsDown = jmsDown;
        }
    }

    /**
     * Starts as true, so isJmsDown reports down until the first reconnect succeeds.
     */
    private boolean jmsDown = true;

}
