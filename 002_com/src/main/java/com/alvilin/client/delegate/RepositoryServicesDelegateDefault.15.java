package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.BPMSharedToolkitUsage;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.SharedToolKitUsage;
import com.alvilin.client.persistence.Snapshot;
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
import java.util.Collection;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * A client-side delegate for repository services. Every method picks one of four routes, in this
 * fixed order. First, HTTP tunneling through the REST helper. Second, a direct call on the in-core
 * implementation from the Registry. Third, a stub call run as the current subject on WebSphere
 * 6.1. Fourth, a plain stub call. On the stub routes, remote CORBA stubs send pre-serialized
 * parameters through genericCall, with the typed method as the fallback.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate {
    private ServiceLocator locator;
    /**
     * When false and running inside the core, calls bypass the stub and go straight to the
     * Registry's core object.
     */
    private boolean forceEjbCall;

    @Override
    public Snapshot updateSnapshotTags(final ID<POType.Snapshot> snapshotId,
                                       final String tags) throws BusinessDelegateException, AlraNoException {
        try {
            // HTTP tunneling takes priority over every other route. The REST helper receives the
            // delegate interface name, the method name and the parameter type names as strings.
            // Any rename of the method or of a parameter type must be mirrored in these literals.
            if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {snapshotId, tags};
                // The type names must list the declared parameter types in order, matching
                // paramObjects one for one.
                String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "java.lang.String"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "updateSnapshotTags", parameterTypes, paramObjects);
                return (Snapshot) objVal;
            }
            // The in-core shortcut is skipped when forceEjbCall is set, so a caller inside the
            // core can still go through the stub. Tunneling is checked first and wins over both.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).updateSnapshotTags(snapshotId, tags);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WebSphere 6.1 the stub lookup and the call run as the current subject
                    // through the locator. Moving getStub outside run() would take it out of that
                    // context.
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            // Only a stub that is a CORBA ObjectImpl and not local takes the byte
                            // path. Local stubs and non-CORBA stubs get the typed call, so they
                            // need no serialization step.
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{snapshotId, tags};
                                Object[] paramsBytes = null;
                                try {
                                    // Serialization failure is not an error here. The catch below
                                    // falls back to the typed stub method, so the call still
                                    // happens once, just without the byte path.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.updateSnapshotTags(snapshotId, tags);
                                }
                                // The parameters travel as bytes through genericCall, keyed by the
                                // code 100. Each method in this class passes its own code (100 to
                                // 106), so the code and the order of paramObjects must stay paired
                                // with this method.
                                Object[] retValBytes = stub.genericCall(100, paramsBytes);
                                // The returned bytes are turned back into the Snapshot here. The
                                // cast happens outside the privileged action, after
                                // doAsCurrentSubjectContextSensitive returns.
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.updateSnapshotTags(snapshotId, tags);
                            }
                        }
                    });
                    // A null from the action casts to a null Snapshot without error.
                    return ((Snapshot) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{snapshotId, tags};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return (Snapshot) stub.updateSnapshotTags(snapshotId, tags);
                        }
                        Object[] retValBytes = stub.genericCall(100, paramsBytes);
                        return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.updateSnapshotTags(snapshotId, tags);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is converted into a BusinessDelegateException, including one from the
            // tunneled, in-core or serialization fallback paths.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public VersioningContext cloneItemsToTip(final VersioningContext srcContext,
                                             final VersioningContext destContext,
                                             final Collection<ID> ids,
                                             final long destTipSeqNum)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // destTipSeqNum is autoboxed to a Long in this array, while its type name is given
                // as the primitive "long".
                Object[] paramObjects = new Object[]{srcContext, destContext, ids, destTipSeqNum};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext",
                        "com.alvilin.client.persistence.common.versioning.VersioningContext",
                        "java.util.Collection",
                        "long"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "cloneItemsToTip", parameterTypes, paramObjects);
                return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
            } else {
                // The platform is re-read from its property on every call, not cached.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{srcContext, destContext, ids, destTipSeqNum};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                                }
                                // This method's genericCall code is 101. Keep the parameter order
                                // source, destination, ids, sequence number.
                                Object[] retValBytes = stub.genericCall(101, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                            }
                        }
                    });
                    // The cast to VersioningContext is done after the privileged action has
                    // completed.
                    return ((VersioningContext) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{srcContext, destContext, ids, destTipSeqNum};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return (VersioningContext) stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                        }
                        // Same code 101 as the WebSphere branch. Both branches must send an
                        // identical payload.
                        Object[] retValBytes = stub.genericCall(101, paramsBytes);
                        return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.cloneItemsToTip(srcContext, destContext, ids, destTipSeqNum);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public void mergeSharedToolkitUsages(final List<SharedToolKitUsage> sharedToolkitUsages) throws BusinessDelegateException, AlraNoException {
        try {
            // This is a void call, so the tunneled result is discarded and the method returns
            // right away.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{sharedToolkitUsages};
                String[] parameterTypes = new String[]{"java.util.List"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                // The return value is ignored because the interface method returns nothing.
                EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "mergeSharedToolkitUsages", parameterTypes, paramObjects);
                return;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).mergeSharedToolkitUsages(sharedToolkitUsages);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action's result is not used. run() returns null on every path only to
                    // satisfy PrivilegedExceptionAction.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{sharedToolkitUsages};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                                    return null;
                                }
                                // This method's genericCall code is 102. Any bytes returned are
                                // ignored because the method is void.
                                stub.genericCall(102, paramsBytes);
                                return null;
                            } else {
                                stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                                return null;
                            }
                        }
                    });
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{sharedToolkitUsages};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                            // The early return stops the genericCall below from running a second
                            // time after the fallback call.
                            return;
                        }
                        // Code 102, matching the WebSphere branch above.
                        stub.genericCall(102, paramsBytes);
                    } else {
                        stub.mergeSharedToolkitUsages(sharedToolkitUsages);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public List<Snapshot> getAllSnapshots(final String toolkitId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{toolkitId};
                String[] parameterTypes = new String[]{"java.lang.String"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "getAllSnapshots", parameterTypes, paramObjects);
                // This is an unchecked cast. The element type is not verified here, so a wrong
                // element type shows up only when an element is read.
                return (List<Snapshot>) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getAllSnapshots(toolkitId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{toolkitId};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.getAllSnapshots(toolkitId);
                                }
                                // This method's genericCall code is 103.
                                Object[] retValBytes = stub.genericCall(103, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getAllSnapshots(toolkitId);
                            }
                        }
                    });
                    // This is an unchecked cast of the action's result. Element types are not
                    // checked here.
                    return ((List<Snapshot>) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{toolkitId};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return (List<Snapshot>) stub.getAllSnapshots(toolkitId);
                        }
                        Object[] retValBytes = stub.genericCall(103, paramsBytes);
                        return (List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getAllSnapshots(toolkitId);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public List<BPMSharedToolkitUsage> getWhereUsed(final ID<POType.Snapshot> ID) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{ID};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "getWhereUsed", parameterTypes, paramObjects);
                // This is an unchecked cast. The list elements are trusted to be
                // BPMSharedToolkitUsage.
                return (List<BPMSharedToolkitUsage>) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getWhereUsed(ID);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{ID};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.getWhereUsed(ID);
                                }
                                // This method's genericCall code is 104.
                                Object[] retValBytes = stub.genericCall(104, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getWhereUsed(ID);
                            }
                        }
                    });
                    return (List<BPMSharedToolkitUsage>) ret;
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{ID};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return (List<BPMSharedToolkitUsage>) stub.getWhereUsed(ID);
                        }
                        Object[] retValBytes = stub.genericCall(104, paramsBytes);
                        return (List<BPMSharedToolkitUsage>) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getWhereUsed(ID);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public Server changeServerStatus(final ID<POType.Server> serverId,
                                     final boolean offline,
                                     final boolean compatible)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The two booleans are autoboxed here. Their type names stay as the primitive
                // "boolean" so the remote side can find the right overload.
                Object[] paramObjects = new Object[]{serverId, offline, compatible};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID",
                        "boolean",
                        "boolean"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "changeServerStatus", parameterTypes, paramObjects);
                return (Server) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).changeServerStatus(serverId, offline, compatible);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Object ret = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{serverId, offline, compatible};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    return stub.changeServerStatus(serverId, offline, compatible);
                                }
                                // This method's genericCall code is 105. Keep the parameter order
                                // server id, offline, compatible.
                                Object[] retValBytes = stub.genericCall(105, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.changeServerStatus(serverId, offline, compatible);
                            }
                        }
                    });
                    // Any non-Server result fails here with a ClassCastException, which the outer
                    // catch wraps.
                    return ((Server) ret);
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{serverId, offline, compatible};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            return stub.changeServerStatus(serverId, offline, compatible);
                        }
                        // Code 105, the same as the WebSphere branch.
                        Object[] retValBytes = stub.genericCall(105, paramsBytes);
                        return (Server) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.changeServerStatus(serverId, offline, compatible);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public void deleteSystemApp(final ID<POType.Branch> branchId,
                                final ID<POType.Snapshot> snapshotId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{branchId, snapshotId};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.ID",
                        "com.alvilin.client.persistence.common.ID"};
                String delegateClassName = "com.alvilin.client.delegate.RepositoryServicesDelegate";
                EJBProxyRestHelper.callEJB(this.locator, delegateClassName, "deleteSystemApp", parameterTypes, paramObjects);
                return;
            }
            // In-core deletes go straight to the Registry's core object, with no subject switch
            // and no serialization.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).deleteSystemApp(branchId, snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The result is ignored. Only the side effect of the delete matters.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            RepositoryServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = new Object[]{branchId, snapshotId};
                                Object[] paramsBytes = null;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception e) {
                                    // Parameters that cannot be serialized go to the remote stub directly.
                                    stub.deleteSystemApp(branchId, snapshotId);
                                    return null;
                                }
                                // This method's genericCall code is 106. Any bytes returned are
                                // discarded.
                                stub.genericCall(106, paramsBytes);
                                return null;
                            } else {
                                stub.deleteSystemApp(branchId, snapshotId);
                                return null;
                            }
                        }
                    });
                } else {
                    RepositoryServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = new Object[]{branchId, snapshotId};
                        Object[] paramsBytes = null;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception e) {
                            // Parameters that cannot be serialized go to the remote stub directly.
                            stub.deleteSystemApp(branchId, snapshotId);
                            // Returning here prevents the genericCall below from repeating the
                            // delete after the fallback has already done it.
                            return;
                        }
                        // Code 106, matching the WebSphere branch.
                        stub.genericCall(106, paramsBytes);
                    } else {
                        stub.deleteSystemApp(branchId, snapshotId);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


}
