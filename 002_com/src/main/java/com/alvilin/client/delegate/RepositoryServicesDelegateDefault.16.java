package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Set;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Each public method here picks one of four call routes, in this order: HTTP tunneling, an
 * in-process core service, a WebSphere 6.1 subject-wrapped stub call, and a plain stub call. Any
 * exception from any route is rewrapped as a BusinessDelegateException.
 */
public class RepositoryServicesDelegateDefault implements
        RepositoryServicesDelegate {

    private ServiceLocator locator;
    /**
     * Starts false and is never changed here. While it stays false, code running inside the core
     * always takes the in-process core service. When true, those calls go to the EJB stub instead.
     */
    private boolean forceEjbCall = false;

    /**
     * Tunneling is checked first, so once it is enabled the in-core shortcut and the stub are
     * never used, even inside the core. Nothing is returned, and any result from the tunneled call
     * is ignored.
     */
    @Override
    public void fixExistingBPDInstances(final ID<POType.Branch> branchId,
            final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The order of these values must match parameterTypes one to one. Both IDs are
                // declared as the raw ID class name, so the generic type arguments do not travel
                // with the call.
                final Object[] paramObjects = new Object[] { branchId, snapshotId };
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), ID.class.getName() };

                // The method is named by string, so renaming fixExistingBPDInstances in the
                // interface without changing this literal breaks only the tunneled route.
                EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "fixExistingBPDInstances", parameterTypes, paramObjects);

                // Call the real EJB or an inside core service
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .fixExistingBPDInstances(branchId, snapshotId);
                    // The return stops the stub routes below from also running, so the operation
                    // is not done twice.
                    return;
                }
                // The platform is read from a property on every call and is never cached, so the
                // route can change between calls.
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WebSphere 6.1 the stub work runs inside a privileged action under the
                    // current subject. Any exception thrown from run reaches the outer catch
                    // through the helper.
                    WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            // Only a CORBA stub that reports itself as not local
                                            // takes the serialized generic call. A local stub, or
                                            // one that is not an ObjectImpl, is called directly
                                            // with the typed method.
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                // The parameters are serialized in declaration
                                                // order, with branchId first and then snapshotId.
                                                Object[] paramObjects = new Object[] {
                                                        branchId, snapshotId };
                                                final Object[] paramsBytes;
                                                try {
                                                    // If serializing fails, the typed remote method is
                                                    // called instead, so the operation still runs once.
                                                    // Any exception from that fallback is not caught
                                                    // here and is wrapped by the outer catch.
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    stub.fixExistingBPDInstances(
                                                            branchId,
                                                            snapshotId);
                                                    return null;
                                                }
                                                // 107 is the operation code this method passes to
                                                // genericCall. The plain branch below uses the same
                                                // code, so keep the two equal when changing either.
                                                // The returned array is ignored because this
                                                // operation has no result.
                                                stub
                                                        .genericCall(
                                                                107,
                                                                paramsBytes);

                                            } else {
                                                stub
                                                        .fixExistingBPDInstances(
                                                                branchId,
                                                                snapshotId);
                                            }
                                            // run must return an Object, so null stands in for the
                                            // void result.
                                            return null;
                                        }
                                    });
                } else {
                    // This is the same stub logic as the WebSphere branch, without the subject
                    // wrapping. A change to one branch usually needs the same change in the other.
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { branchId,
                                snapshotId };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            stub.fixExistingBPDInstances(branchId, snapshotId);
                            // The return skips genericCall after the fallback, so the operation is
                            // not sent twice.
                            return;
                        }
                        stub.genericCall(
                                107,
                                paramsBytes);

                    } else {
                        // A local or non-CORBA stub gets the typed call directly, with no
                        // serialization.
                        stub.fixExistingBPDInstances(branchId, snapshotId);
                    }
                }
            }
        } catch (final Exception e) {
            // Checked, runtime and business exceptions from every route end here and leave as a
            // BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same route selection as fixExistingBPDInstances, but the list result is returned from each
     * route. The caller's list is sent as given, and an empty list is forwarded without any check.
     */
    @Override
    public List<Snapshot> getSnapshotsWithoutDependentPA(
            final List<Snapshot> snapshotlist) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { snapshotlist };
                // The parameter type is the raw List class name, so the element type is not part
                // of the tunneled signature.
                final String[] parameterTypes = new String[] { List.class.getName() };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "getSnapshotsWithoutDependentPA", parameterTypes,
                        paramObjects);
                // This cast is unchecked. A wrong element type only shows up later, when the
                // caller reads the elements.
                return (List<Snapshot>) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .getSnapshotsWithoutDependentPA(snapshotlist);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper returns Object, so the list from run is cast back here without a
                    // check.
                    return (List<Snapshot>) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] { snapshotlist };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .getSnapshotsWithoutDependentPA(snapshotlist);
                                                }
                                                // 108 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                108,
                                                                paramsBytes);
                                                // The result is deserialized from the reply, so the
                                                // caller gets a new list, not the one it passed in.
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);

                                            } else {
                                                return stub
                                                        .getSnapshotsWithoutDependentPA(snapshotlist);
                                            }
                                        }
                                    });
                } else {
                    // This is the non-WebSphere copy of the stub logic above. Keep both branches
                    // in step.
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { snapshotlist };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub
                                    .getSnapshotsWithoutDependentPA(snapshotlist);
                        }
                        final Object[] retValBytes = stub
                                .genericCall(
                                        108,
                                        paramsBytes);
                        // This cast is unchecked, just like the tunneled return.
                        return (List<Snapshot>) SerializationUtils
                                .deserializeReturn(retValBytes);

                    } else {
                        return stub
                                .getSnapshotsWithoutDependentPA(snapshotlist);
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether a deployment package exists for the snapshot on the server, following the
     * same four routes.
     */
    @Override
    public boolean checkDeploymentPackageExist(final ID<POType.Snapshot> snapshotId,
            final ID<POType.Server> serverId) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { snapshotId,
                        serverId };
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), ID.class.getName() };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "checkDeploymentPackageExist", parameterTypes,
                        paramObjects);
                // Unboxing to boolean happens on return. A null reply causes a
                // NullPointerException, which the outer catch turns into a
                // BusinessDelegateException.
                return (Boolean) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .checkDeploymentPackageExist(snapshotId, serverId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The Boolean from run is unboxed at the return below. A null result fails
                    // there and is wrapped by the outer catch.
                    Boolean objValue = (Boolean) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        snapshotId, serverId };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .checkDeploymentPackageExist(
                                                                    snapshotId,
                                                                    serverId);
                                                }
                                                // 109 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                109,
                                                                paramsBytes);
                                                // The deserialized value is returned as Object and
                                                // cast to Boolean by the caller of run.
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                boolean returnValue = stub
                                                        .checkDeploymentPackageExist(
                                                                snapshotId,
                                                                serverId);
                                                // The primitive result is autoboxed to Boolean so it
                                                // fits the Object return type of run.
                                                return returnValue;
                                            }
                                        }
                                    });
                    return objValue;

                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { snapshotId,
                                serverId };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.checkDeploymentPackageExist(snapshotId,
                                    serverId);
                        }
                        final Object[] retValBytes = stub.genericCall(
                                109,
                                paramsBytes);
                        // The cast and unboxing fail on a null or non-Boolean reply. That failure
                        // is wrapped by the outer catch.
                        boolean returnValue = (Boolean) SerializationUtils
                                .deserializeReturn(retValBytes);
                        return returnValue;
                    } else {
                        boolean returnValue = stub
                                .checkDeploymentPackageExist(snapshotId,
                                        serverId);
                        return returnValue;
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments and returns nothing, and follows the same four routes as the other
     * methods.
     */
    @Override
    public void cleanSomeUnnammedSnapshots() throws BusinessDelegateException,
            AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The empty arrays still have to be passed so that the tunneled call resolves to
                // the no-argument method.
                final Object[] paramObjects = new Object[] {};
                final String[] parameterTypes = new String[] {};

                EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "cleanSomeUnnammedSnapshots", parameterTypes,
                        paramObjects);

                // Call the real EJB or an inside core service
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .cleanSomeUnnammedSnapshots();
                    // The return keeps the stub routes below from also running after the in-core
                    // call.
                    return;
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                // Even with no arguments, an empty array is
                                                // serialized so the generic call gets a parameter
                                                // payload.
                                                Object[] paramObjects = new Object[] {};
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    stub
                                                            .cleanSomeUnnammedSnapshots();
                                                    // Returning here skips genericCall, so the cleanup
                                                    // is not requested twice.
                                                    return null;
                                                }
                                                // 110 is this method's operation code. It is also
                                                // used in the plain branch below, and the reply is
                                                // ignored.
                                                stub
                                                        .genericCall(
                                                                110,
                                                                paramsBytes);

                                            } else {
                                                stub
                                                        .cleanSomeUnnammedSnapshots();
                                            }
                                            return null;
                                        }
                                    });
                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] {};
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            stub.cleanSomeUnnammedSnapshots();
                            // This return skips the generic call after the typed fallback has run.
                            return;
                        }
                        stub.genericCall(
                                110,
                                paramsBytes);

                    } else {
                        stub.cleanSomeUnnammedSnapshots();
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns whether the dependency has contributions in the given versioning context, following
     * the same four routes.
     */
    @Override
    public boolean hasContributions(final VersioningContext rootContext,
            final ID<POType.ProjectDependency> dependencyId)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                final Object[] paramObjects = new Object[] { rootContext,
                        dependencyId };
                // The first parameter is declared by its own class name, and only the ID is
                // declared as raw ID. The order must match paramObjects.
                final String[] parameterTypes = new String[] {
                        VersioningContext.class.getName(),
                        ID.class.getName() };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "hasContributions", parameterTypes, paramObjects);
                // A null reply fails when it is unboxed to the primitive return type, and the
                // outer catch wraps that failure.
                return (Boolean) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .hasContributions(rootContext, dependencyId);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue = (Boolean) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        rootContext,
                                                        dependencyId };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .hasContributions(
                                                                    rootContext,
                                                                    dependencyId);
                                                }
                                                // 111 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                111,
                                                                paramsBytes);
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                boolean returnValue = stub
                                                        .hasContributions(
                                                                rootContext,
                                                                dependencyId);
                                                return returnValue;
                                            }
                                        }
                                    });
                    // Unboxing happens here, so a null from run fails at this line.
                    return objValue;

                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { rootContext,
                                dependencyId };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.hasContributions(rootContext,
                                    dependencyId);
                        }
                        // This uses the same code, 111, as the WebSphere branch above.
                        final Object[] retValBytes = stub.genericCall(
                                111,
                                paramsBytes);
                        boolean returnValue = (Boolean) SerializationUtils
                                .deserializeReturn(retValBytes);
                        return returnValue;
                    } else {
                        boolean returnValue = stub.hasContributions(
                                rootContext, dependencyId);
                        return returnValue;
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the toolkit snapshots on the branch, with the archived flag passed through. It
     * follows the same four routes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshotsWithoutDependency(
            final ID<POType.Branch> branchId, final boolean archived)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The archived flag is autoboxed to Boolean in the array, while its declared type
                // below is the primitive name "boolean".
                final Object[] paramObjects = new Object[] { branchId, archived };
                // The literal "boolean" marks the primitive parameter. Writing Boolean here would
                // describe a different signature from the primitive one.
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), "boolean" };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "getToolkitSnapshotsWithoutDependency", parameterTypes,
                        paramObjects);
                // This cast is unchecked, so element types are not verified.
                return (List<SnapshotWithDependentProjectsTO>) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .getToolkitSnapshotsWithoutDependency(branchId,
                                    archived);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (List<SnapshotWithDependentProjectsTO>) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        branchId, archived };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .getToolkitSnapshotsWithoutDependency(
                                                                    branchId,
                                                                    archived);
                                                }
                                                // 112 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                112,
                                                                paramsBytes);
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                List<SnapshotWithDependentProjectsTO> returnValue = stub
                                                        .getToolkitSnapshotsWithoutDependency(
                                                                branchId,
                                                                archived);
                                                return returnValue;
                                            }
                                        }
                                    });
                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { branchId,
                                archived };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.getToolkitSnapshotsWithoutDependency(
                                    branchId, archived);
                        }
                        // This uses the same code, 112, as the WebSphere branch above.
                        final Object[] retValBytes = stub
                                .genericCall(
                                        112,
                                        paramsBytes);
                        List<SnapshotWithDependentProjectsTO> returnValue = (List<SnapshotWithDependentProjectsTO>) SerializationUtils
                                .deserializeReturn(retValBytes);
                        return returnValue;
                    } else {
                        List<SnapshotWithDependentProjectsTO> returnValue = stub
                                .getToolkitSnapshotsWithoutDependency(branchId,
                                        archived);
                        return returnValue;
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the projects the toolkit snapshot depends on. The flag is forwarded unchanged
     * through every route.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Set<Project> getToolkitSnapshotDependencies(
            final ID<POType.Snapshot> snapshotId,
            final boolean getHistoricalDenpendenciesAsWell)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Initialize the factory
            final EJBProxyDelegateFactory factory = EJBProxyDelegateFactory
                    .getInstance();

            // Call the EJB using HTTP tunneling if specified
            if (factory.useHttpTunneling()) {
                // The flag is autoboxed in the array and declared as the primitive "boolean" in
                // parameterTypes.
                final Object[] paramObjects = new Object[] { snapshotId,
                        getHistoricalDenpendenciesAsWell };
                final String[] parameterTypes = new String[] {
                        ID.class.getName(), "boolean" };

                final Object objVal = EJBProxyRestHelper.callEJB(locator,
                        RepositoryServicesDelegate.class.getName(),
                        "getToolkitSnapshotDependencies", parameterTypes,
                        paramObjects);
                // This cast to Set is unchecked. A reply of another collection type fails here,
                // and the outer catch wraps that failure.
                return (Set<Project>) objVal;

                // Call the real EJB
            } else {
                // check is it in core or not
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((RepositoryServicesDelegate) Registry
                            .getInstance()
                            .getEjbCore("RepositoryServicesCore",
                                    RepositoryServicesDelegate.class))
                            .getToolkitSnapshotDependencies(snapshotId,
                                    getHistoricalDenpendenciesAsWell);
                }
                if (ApplicationServerPlatform.WEBSPHERE61
                        .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Set<Project>) WebsphereDelegateHelper
                            .doAsCurrentSubjectContextSensitive(locator,
                                    new PrivilegedExceptionAction() {

                                        @Override
                                        public Object run() throws Exception {
                                            final RepositoryServices stub = (RepositoryServices) getStub();
                                            if (stub instanceof ObjectImpl
                                                    && !((ObjectImpl) stub)
                                                            ._is_local()) {
                                                Object[] paramObjects = new Object[] {
                                                        snapshotId,
                                                        getHistoricalDenpendenciesAsWell };
                                                final Object[] paramsBytes;
                                                try {
                                                    paramsBytes = SerializationUtils
                                                            .serializeParams(paramObjects);
                                                } catch (final Exception e) {
                                                    // failed to serialize
                                                    // params, do things the
                                                    // "old way"
                                                    return stub
                                                            .getToolkitSnapshotDependencies(
                                                                    snapshotId,
                                                                    getHistoricalDenpendenciesAsWell);
                                                }
                                                // 113 is this method's operation code for
                                                // genericCall. It must stay the same as the code in
                                                // the plain branch below.
                                                final Object[] retValBytes = stub
                                                        .genericCall(
                                                                113,
                                                                paramsBytes);
                                                return SerializationUtils
                                                        .deserializeReturn(retValBytes);
                                            } else {
                                                Set<Project> returnValue = stub
                                                        .getToolkitSnapshotDependencies(
                                                                snapshotId,
                                                                getHistoricalDenpendenciesAsWell);
                                                return returnValue;
                                            }
                                        }
                                    });
                } else {
                    final RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[] { snapshotId,
                                getHistoricalDenpendenciesAsWell };
                        final Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils
                                    .serializeParams(paramObjects);
                        } catch (final Exception e) {
                            // failed to serialize params, do things the "old
                            // way"
                            return stub.getToolkitSnapshotDependencies(
                                    snapshotId, getHistoricalDenpendenciesAsWell);
                        }
                        // This uses the same code, 113, as the WebSphere branch above.
                        final Object[] retValBytes = stub
                                .genericCall(
                                        113,
                                        paramsBytes);
                        // The deserialized set is a new object, not shared with the server.
                        Set<Project> returnValue = (Set<Project>) SerializationUtils
                                .deserializeReturn(retValBytes);
                        return returnValue;
                    } else {
                        Set<Project> returnValue = stub
                                .getToolkitSnapshotDependencies(snapshotId,
                                        getHistoricalDenpendenciesAsWell);
                        return returnValue;
                    }
                }
            }
        } catch (final Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
