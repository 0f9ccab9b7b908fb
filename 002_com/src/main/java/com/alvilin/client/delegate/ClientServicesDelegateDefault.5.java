package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.portable.ObjectImpl;

// Delegate methods that forward library and tracking-point calls either over HTTP tunnelling,
// to the core registry, through the WebSphere subject context, or directly to a stub, with
// serialized generic calls as the remote path.
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

    private ServiceLocator locator;
    private boolean forceEjbCall;

    public Collection libraryDelete(
            final VersioningContext context,
            final List<TWTreeNode> deleted,
            final boolean removeDeps)
            throws BusinessDelegateException, AlraNoException, LibraryDependencyException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{context, deleted, removeDeps};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List", "boolean"};
                // The HTTP tunnel path is checked first and wins over every other route, even
                // inside the core. The method is found by interface name, method name and the
                // parameter type strings. These must stay in step with the ClientServicesDelegate
                // signature. removeDeps travels boxed in the Object array but is declared as
                // "boolean".
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "libraryDelete", parameterTypes, paramObjects);
                return (Collection) objVal;
            } else {
                // The registry core object is used only when running inside the core and
                // forceEjbCall is false. Setting forceEjbCall sends even in-core calls through the
                // stub routes below.
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .libraryDelete(context, deleted, removeDeps);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On the WEBSPHERE61 platform the stub call runs inside the current subject
                    // context through the helper. run() returns Object, so the result is cast here
                    // and not inside the action.
                    return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    // Only a remote CORBA stub (_is_local() false) takes the serialized
                    // genericCall route. A local stub, or one that is not an ObjectImpl, is called
                    // directly.
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{context, deleted, removeDeps};
                            Object[] paramsBytes;
                            try {
                                // Parameters are serialized together in the same order as the
                                // method signature. The receiving side relies on that order.
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.libraryDelete(context, deleted, removeDeps);
                            }
                            // The code 29 selects libraryDelete on the generic entry point. It
                            // must not be shared with another method. The WebSphere branch and the
                            // plain branch use the same code.
                            Object[] retValBytes = stub.genericCall(29, paramsBytes);
                            // The result is returned uncast because run() returns Object. The
                            // outer cast checks it.
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.libraryDelete(context, deleted, removeDeps);
                        }
                    }
                    });
                } else {
                    // Platforms other than WEBSPHERE61 call the stub without wrapping the call in
                    // a subject context.
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{context, deleted, removeDeps};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.libraryDelete(context, deleted, removeDeps);
                        }
                        // Same code 29 as in the WebSphere branch. The deserialized return must be
                        // a Collection, or the cast throws and the catch below wraps it.
                        Object[] retValBytes = stub.genericCall(29, paramsBytes);
                        return (Collection) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.libraryDelete(context, deleted, removeDeps);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure on every route goes through one converter, including the declared
            // AlraNoException and LibraryDependencyException. Callers get whatever
            // asBusinessDelegateException produces.
            throw BusinessDelegateException.asBusinessDelegateException(e);
    }
    }

    public void libraryRename(final TWTreeNode toBeRenamed, final String newName)
            throws BusinessDelegateException, AlraNoException, LibraryDependencyException {
        try {
            // The tunnel call's result is ignored because libraryRename returns nothing.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{toBeRenamed, newName};
                String[] parameterTypes = new String[]{"com.alvilin.client.delegate.common.TWTreeNode", "java.lang.String"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "libraryRename", parameterTypes, paramObjects);
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .libraryRename(toBeRenamed, newName);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's result is discarded. The action returns null only to satisfy
                    // PrivilegedExceptionAction.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{toBeRenamed, newName};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                stub.libraryRename(toBeRenamed, newName);
                                // After the direct fallback, return at once so the genericCall
                                // below is not also made. Otherwise the rename would run twice.
                                return null;
                            }
                            // Code 30 selects libraryRename. The reply bytes are not read because
                            // there is no return value.
                            stub.genericCall(30, paramsBytes);
                            return null;
                        } else {
                            stub.libraryRename(toBeRenamed, newName);
                            return null;
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{toBeRenamed, newName};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            stub.libraryRename(toBeRenamed, newName);
                            // Returning here stops a second rename through genericCall after the
                            // direct fallback has already run.
                            return;
                        }
                        // Same code 30 as in the WebSphere branch. Any reply is dropped.
                        stub.genericCall(30, paramsBytes);
                    } else {
                        stub.libraryRename(toBeRenamed, newName);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public Collection libraryCopy(
            final VersioningContext context,
            final List<TWTreeNode> copied)
            throws BusinessDelegateException, AlraNoException {
        try {
            // libraryCopy has no removeDeps flag, so only two parameter type strings are sent.
            // They must match the two-argument signature.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{context, copied};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "libraryCopy", parameterTypes, paramObjects);
                return (Collection) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .libraryCopy(context, copied);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{context, copied};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.libraryCopy(context, copied);
                            }
                            // Code 31 selects libraryCopy. It differs from libraryDelete's 29 even
                            // though both take a VersioningContext and a List.
                            Object[] retValBytes = stub.genericCall(31, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.libraryCopy(context, copied);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{context, copied};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.libraryCopy(context, copied);
                        }
                        // Same code 31 as in the WebSphere branch. The result is cast to
                        // Collection.
                        Object[] retValBytes = stub.genericCall(31, paramsBytes);
                        return (Collection) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.libraryCopy(context, copied);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The generic bound T is erased, so the tunnel describes the argument only as
     * "java.util.Collection".
     */
    public <T extends Collection<? extends TWTreeNode>>
    void librarySaveTags(final T treeNodes)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{treeNodes};
                // The declared type is the erased Collection, not the concrete type of treeNodes.
                String[] parameterTypes = new String[]{"java.util.Collection"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "librarySaveTags", parameterTypes, paramObjects);
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .librarySaveTags(treeNodes);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{treeNodes};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                stub.librarySaveTags(treeNodes);
                                // Returning null after the fallback stops a duplicate save through
                                // genericCall.
                                return null;
                            }
                            // Code 32 selects librarySaveTags. Its reply is ignored.
                            stub.genericCall(32, paramsBytes);
                            return null;
                        } else {
                            stub.librarySaveTags(treeNodes);
                            return null;
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{treeNodes};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            stub.librarySaveTags(treeNodes);
                            // Returning here prevents a second save through genericCall after the
                            // direct fallback.
                            return;
                        }
                        stub.genericCall(32, paramsBytes);
                    } else {
                        stub.librarySaveTags(treeNodes);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single-bound overload. The list overload below shares the method name, so the tunnel tells
     * them apart only by the second parameter type string. genericCall tells them apart by the
     * separate codes 33 and 34.
     */
    public TimingIntervalBound fillInTimingIntervalBoundData(
            final VersioningContext versioningContext,
            final TimingIntervalBound bound)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{versioningContext, bound};
                // The second type string names TimingIntervalBound. That is what selects this
                // overload over the List one on the tunnel.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.TimingIntervalBound"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "fillInTimingIntervalBoundData", parameterTypes, paramObjects);
                // The tunnel returns a filled-in bound. Callers should use the returned object;
                // the code does not show the argument being updated in place.
                return (TimingIntervalBound) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .fillInTimingIntervalBoundData(versioningContext, bound);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (TimingIntervalBound) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{versioningContext, bound};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                            }
                            // Code 33 is used only for the single-bound overload.
                            Object[] retValBytes = stub.genericCall(33, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{versioningContext, bound};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                        }
                        // Same code 33 as in the WebSphere branch. The result is cast to
                        // TimingIntervalBound.
                        Object[] retValBytes = stub.genericCall(33, paramsBytes);
                        return (TimingIntervalBound) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * List overload of fillInTimingIntervalBoundData. It uses code 34 and the "java.util.List"
     * type string to stay apart from the single-bound form.
     */
    public List<TimingIntervalBound> fillInTimingIntervalBoundData(
            final VersioningContext versioningContext,
            final List<TimingIntervalBound> bounds)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{versioningContext, bounds};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "fillInTimingIntervalBoundData", parameterTypes, paramObjects);
                // Raw cast to List. Element types are not checked here, so a wrong element type
                // only fails later where an element is read.
                return (List) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .fillInTimingIntervalBoundData(versioningContext, bounds);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{versioningContext, bounds};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                            }
                            // Code 34 is used only for the list overload.
                            Object[] retValBytes = stub.genericCall(34, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{versioningContext, bounds};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                        }
                        // Same code 34 as in the WebSphere branch.
                        Object[] retValBytes = stub.genericCall(34, paramsBytes);
                        return (List) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The result maps each ResolvedID to its tracking point descriptors for the given root
     * context.
     */
    public Map<ResolvedID, List<TrackingPointDescriptor>> getTrackingPoints(
            final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{rootVersioningContext};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getTrackingPoints", parameterTypes, paramObjects);
                // Raw cast to Map. Key and value types are not checked at this point.
                return (Map) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                            .getTrackingPoints(rootVersioningContext);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{rootVersioningContext};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.getTrackingPoints(rootVersioningContext);
                            }
                            // Code 35 selects getTrackingPoints. The reply is deserialized into
                            // the map.
                            Object[] retValBytes = stub.genericCall(35, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.getTrackingPoints(rootVersioningContext);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{rootVersioningContext};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.getTrackingPoints(rootVersioningContext);
                        }
                        // Same code 35 as in the WebSphere branch. A reply that is not a Map fails
                        // the cast and is wrapped by the catch below.
                        Object[] retValBytes = stub.genericCall(35, paramsBytes);
                        return (Map) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getTrackingPoints(rootVersioningContext);
                    }
                }
            }
        } catch (Exception e) {
            // Every route's failure, including ClassCastException from the casts above, goes
            // through the same converter.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
