/*
 * Routes instance-migration and snapshot-sync requests to whichever backend is available: an HTTP
 * tunnel, an in-process core object from the Registry, or a remote InstanceMigration EJB stub.
 * Every public operation checks the same four branches in the same order and uses the first that
 * matches. The checks are the tunneling decision for the locator, a server-side check that also
 * skips the JNDI lookup, an inside-core direct call, and finally a remote stub obtained by getStub
 * and invoked under the current security subject. The core object and the remote stub are each
 * resolved lazily, cached on the instance and shared by every operation.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.EjbCallHandler;
import com.alvilin.server.ejb.migration.InstanceMigration;
import com.alvilin.server.ejb.migration.InstanceMigrationHome;

import java.io.File;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Constructors only choose how the remote stub is found. getStub gives jndiScope first priority,
 * then providerUrl, then the locator, or ServiceLocator.getDefaultInstance() when the locator is
 * null.
 */
public class InstanceMigrationDelegateDefault implements InstanceMigrationDelegate {

    private static final Logger logger = Logger.getLogger(InstanceMigrationDelegateDefault.class.getName());

    /**
     * When set and jndiScope is null, getStub builds an InitialContext with this as the provider
     * URL property.
     */
    private String providerUrl;
    /**
     * Passed unchanged, possibly null, to the tunneling check, the HTTP tunnel call and
     * doAsCurrentSubjectContextSensitive. Only getStub substitutes the default locator for null.
     */
    private ServiceLocator locator;
    /**
     * When true, the inside-core direct branch is skipped. The server branch passes the flag on to
     * EjbCallHandler.
     */
    private boolean forceEjbCall;
    /**
     * When non-null, it is prefixed to "ejb/InstanceMigration" for a lookup through the default
     * InitialContext, and it overrides providerUrl and locator.
     */
    private String jndiScope;

    /**
     * getStub compares this by reference, not equals, against the field it came from. A cached
     * stub is reused only while that same object is still the active source.
     */
    private Object cacheContext; // can be a jndiScope, a providerUrl or a ServiceLocator.
    /**
     * Valid only together with cacheContext. Both are written inside the synchronized getStub.
     */
    private InstanceMigration cachedStub;

    /**
     * Assigned before ejbCoreExists is set to TRUE. Because both fields are volatile, any thread
     * that reads TRUE also sees this reference.
     */
    private volatile InstanceMigrationDelegate ejbCore = null;
    /**
     * Null means the Registry has not been asked yet. After the first probe it holds TRUE or FALSE
     * for the life of the instance, so a failed lookup is never retried.
     */
    private volatile Boolean ejbCoreExists = null;

    /**
     * With no fields set, getStub falls through to ServiceLocator.getDefaultInstance().
     */
    public InstanceMigrationDelegateDefault() {
    }

    public InstanceMigrationDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * A non-null jndiScope takes precedence over providerUrl in getStub.
     */
    public InstanceMigrationDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public InstanceMigrationDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public InstanceMigrationDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public InstanceMigrationDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Asks the Registry once for the "InstanceMigrationCore" object and caches both the object and
     * whether the lookup succeeded. The callers' && chains evaluate this only after the
     * environment checks pass.
     */
    private boolean isEjbCoreExisting() {
        if (ejbCoreExists == null) {
            // Double-checked locking on this, the same monitor getStub holds, so only one thread
            // performs the Registry lookup.
            synchronized (this) {
                if (ejbCoreExists == null) {
                    try {
                        ejbCore = Registry.getInstance().getEjbCore("InstanceMigrationCore", InstanceMigrationDelegate.class);
                        ejbCoreExists = Boolean.TRUE;
                    } catch (Exception ex) {
                        if (logger.isLoggable(Level.FINE))
                            logger.logp(Level.FINE, InstanceMigrationDelegate.class.getName(), "isEjbCoreExisting", "ejbCore.InstanceMigrationCore does not exist.");
                        ejbCoreExists = Boolean.FALSE;
                    }
                }
            }
        }
        // Auto-unboxes the cached Boolean. This is never null here, because both branches above
        // assign it before the inner block exits.
        return ejbCoreExists;
    }

    /**
     * Returns the remote InstanceMigration stub, creating it from the home interface on first use
     * or whenever the chosen source differs by reference from cacheContext. Naming, create and
     * remote failures are all wrapped in ServiceLocatorException. Synchronized so that cachedStub
     * and cacheContext always change together.
     */
    protected synchronized InstanceMigration getStub() throws ServiceLocatorException {
        try {
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // Reference comparison works because cacheContext is assigned this same field
                // object below. If jndiScope were replaced by an equal but distinct string, the
                // comparison would fail and a new lookup would run.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For example, jndiScope "scopeA" gives the lookup name
                // "scopeA/ejb/InstanceMigration" on the default context.
                String lookupString = jndiScope + "/" + "ejb/InstanceMigration";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // The narrow is required for a remote home obtained over RMI-IIOP. create() then
                // returns the business stub that is cached.
                cachedStub = ((InstanceMigrationHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), InstanceMigrationHome.class)).create();
                cacheContext = jndiScope;
                return cachedStub;
            } else if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // A raw Hashtable is used because InitialContext takes a Hashtable environment.
                // "java.naming.provider.url" is the standard Context.PROVIDER_URL key.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/InstanceMigration");
                // Unlike the scoped branch, the name here is unprefixed and is resolved against
                // the provider URL.
                cachedStub = ((InstanceMigrationHome) PortableRemoteObject.narrow(ctx.lookup("ejb/InstanceMigration"), InstanceMigrationHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // Resolved on every call. If the default instance changes between calls, the
                // identity check below fails and the stub is recreated.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                if (locator == cacheContext) {
                    return cachedStub;
                }
                // The home is wrapped by locator.proxyEJBHome before create(), which the other two
                // branches do not do.
                cachedStub = locator.proxyEJBHome((InstanceMigrationHome) PortableRemoteObject.narrow(locator.lookup("ejb/InstanceMigration"), InstanceMigrationHome.class)).create();
                cacheContext = locator;
                return cachedStub;
            }
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Migrates between two snapshots through the first matching route. Every exception, including
     * ServiceLocatorException from getStub, is converted by
     * BusinessDelegateException.asBusinessDelegateException and rethrown.
     */
    public void migrate(final ID<POType.Snapshot> sourceSnapshot, final ID<POType.Snapshot> targetSnapshot) throws BusinessDelegateException, AlraNoException {
        try {
            // Checked first, so a tunneling locator bypasses both the core object and the EJB
            // stub.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { sourceSnapshot, targetSnapshot };
                // Type names must match the delegate interface's method signature so the remote
                // side can pick this overload. The generic parameter of ID is not part of the
                // name.
                String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                // The parameters are final so the anonymous executor can capture them. The
                // executor returns null because the operation has no result.
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrate(sourceSnapshot, targetSnapshot);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrate", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrate(sourceSnapshot, targetSnapshot);
            } else {
                // The stub is fetched inside the action so the lookup and the call both run under
                // the current subject's context. The raw PrivilegedExceptionAction lets checked
                // exceptions propagate to the catch below.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrate(sourceSnapshot, targetSnapshot);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing as the two-snapshot migrate, with the offset and count forwarded unchanged.
     * This code does no range check on either value.
     */
    public void migrate(final ID<POType.Snapshot> sourceSnapshot, final ID<POType.Snapshot> targetSnapshot, final int firstObjectOffset, final int numberOfObjects) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { sourceSnapshot, targetSnapshot, firstObjectOffset, numberOfObjects };
                // The int values are autoboxed into the Object array, while the "int" names let
                // the receiver match the primitive-parameter overload rather than an Integer one.
                String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "int", "int" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrate(sourceSnapshot, targetSnapshot, firstObjectOffset, numberOfObjects);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrate", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrate(sourceSnapshot, targetSnapshot, firstObjectOffset, numberOfObjects);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrate(sourceSnapshot, targetSnapshot, firstObjectOffset, numberOfObjects);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing as the two-snapshot migrate, adding an orphan-token policy File that is
     * forwarded as is, possibly null.
     */
    public void migrate(final ID<POType.Snapshot> sourceSnapshot, final ID<POType.Snapshot> targetSnapshot, final File orphanTokenPolicy) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { sourceSnapshot, targetSnapshot, orphanTokenPolicy };
                String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "java.io.File" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrate(sourceSnapshot, targetSnapshot, orphanTokenPolicy);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrate", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrate(sourceSnapshot, targetSnapshot, orphanTokenPolicy);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrate(sourceSnapshot, targetSnapshot, orphanTokenPolicy);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Combines the policy File with the offset and count. Each route forwards all five arguments
     * in the same order the interface declares them.
     */
    public void migrate(final ID<POType.Snapshot> sourceSnapshot, final ID<POType.Snapshot> targetSnapshot, final File orphanTokenPolicy, final int firstObjectOffset, final int numberOfObjects)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { sourceSnapshot, targetSnapshot, orphanTokenPolicy, firstObjectOffset, numberOfObjects };
                // The order here must match paramObjects above position by position, or the tunnel
                // would bind values to the wrong parameters.
                String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "java.io.File", "int", "int" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrate(sourceSnapshot, targetSnapshot, orphanTokenPolicy, firstObjectOffset, numberOfObjects);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrate", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrate(sourceSnapshot, targetSnapshot, orphanTokenPolicy, firstObjectOffset, numberOfObjects);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrate(sourceSnapshot, targetSnapshot, orphanTokenPolicy, firstObjectOffset, numberOfObjects);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Migrates a single BPDInstance to the target snapshot. Routing and exception conversion are
     * identical to migrate.
     */
    public void migrateProcessInstance(final BPDInstance instance, final ID<POType.Snapshot> targetSnapshot) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { instance, targetSnapshot };
                // The first argument is named by its concrete persistence class, so the tunnel
                // resolves the interface overload taking a BPDInstance.
                String[] parameterTypes = { "com.alvilin.client.persistence.BPDInstance", "com.alvilin.client.persistence.common.ID" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrateProcessInstance", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrateProcessInstance(instance, targetSnapshot);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrateProcessInstance", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrateProcessInstance(instance, targetSnapshot);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrateProcessInstance(instance, targetSnapshot);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Adds the orphan-token policy file to the single-instance migration. The tunnel call uses the
     * three-argument type list to select this overload.
     */
    public void migrateProcessInstance(final BPDInstance instance, final ID<POType.Snapshot> targetSnapshot, final File orphanTokenPolicyFile) throws BusinessDelegateException,
            AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { instance, targetSnapshot, orphanTokenPolicyFile };
                String[] parameterTypes = { "com.alvilin.client.persistence.BPDInstance", "com.alvilin.client.persistence.common.ID", "java.io.File" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrateProcessInstance", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrateProcessInstance(instance, targetSnapshot, orphanTokenPolicyFile);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrateProcessInstance", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrateProcessInstance(instance, targetSnapshot, orphanTokenPolicyFile);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrateProcessInstance(instance, targetSnapshot, orphanTokenPolicyFile);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Copies the selected categories of settings from the source snapshot to the target. The three
     * booleans are forwarded unchanged, and a false flag is simply passed through rather than
     * checked here.
     */
    public void syncSnapshotSettings(final ID<POType.Snapshot> sourceSnapshot, final ID<POType.Snapshot> targetSnapshot, final boolean syncEnvironmentVariables, final boolean syncTeams, final boolean syncExposedProcessValues) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { sourceSnapshot, targetSnapshot, syncEnvironmentVariables, syncTeams, syncExposedProcessValues };
                // Each "boolean" name lines up with an autoboxed Boolean in paramObjects, in the
                // same order as the method's parameters.
                String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean", "boolean", "boolean" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "syncSnapshotSettings", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.syncSnapshotSettings(sourceSnapshot, targetSnapshot, syncEnvironmentVariables, syncTeams, syncExposedProcessValues);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.syncSnapshotSettings", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.syncSnapshotSettings(sourceSnapshot, targetSnapshot, syncEnvironmentVariables, syncTeams, syncExposedProcessValues);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.syncSnapshotSettings(sourceSnapshot, targetSnapshot, syncEnvironmentVariables, syncTeams, syncExposedProcessValues);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The only operation here that returns a value. Every route returns the preview object it
     * receives instead of discarding it.
     */
    public SyncSnapshotPreview getSyncSnapshotPreview(final ID<POType.Snapshot> sourceSnapshot, final ID<POType.Snapshot> targetSnapshot) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { sourceSnapshot, targetSnapshot };
                String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
                // The tunnel returns Object. A result of another type makes the cast throw
                // ClassCastException, which the catch below converts like any other failure.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "getSyncSnapshotPreview", parameterTypes, paramObjects);
                return (SyncSnapshotPreview) objVal;
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                // Typed as an EjbCallExecutor of SyncSnapshotPreview, so the handler call can
                // return the preview directly with no cast.
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<SyncSnapshotPreview>() {
                    public SyncSnapshotPreview execute() throws Exception {
                        return ejbCore.getSyncSnapshotPreview(sourceSnapshot, targetSnapshot);
                    }
                }, logger, "InstanceMigrationCore.getSyncSnapshotPreview", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                return ejbCore.getSyncSnapshotPreview(sourceSnapshot, targetSnapshot);
            } else {
                // doAsCurrentSubjectContextSensitive is cast to SyncSnapshotPreview here, while
                // the void operations ignore its result.
                return (SyncSnapshotPreview) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        return stub.getSyncSnapshotPreview(sourceSnapshot, targetSnapshot);
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Applies the given migration instructions under the target versioning context. The list is
     * forwarded as is on every route, so null or empty handling is left to the receiving side.
     */
    public void migrateGlobalData(final VersioningContext targetContext, final List<MigrationInstruction> migrationInstructions) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = { targetContext, migrationInstructions };
                // The list is named by the raw java.util.List interface. Its element type is not
                // part of the tunneled signature.
                String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List" };
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InstanceMigrationDelegate", "migrateGlobalData", parameterTypes, paramObjects);
            } else if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/InstanceMigration") && isEjbCoreExisting()) {
                EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Void>() {
                    public Void execute() throws Exception {
                        ejbCore.migrateGlobalData(targetContext, migrationInstructions);
                        return null;
                    }
                }, logger, "InstanceMigrationCore.migrateGlobalData", forceEjbCall);
            } else if (TWEnvironment.isInsideCore() && isEjbCoreExisting() && (!forceEjbCall)) {
                ejbCore.migrateGlobalData(targetContext, migrationInstructions);
            } else {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InstanceMigration stub = getStub();
                        stub.migrateGlobalData(targetContext, migrationInstructions);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
