package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Map;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate for the ClientServices operations. Every method picks a transport in a fixed order:
 * HTTP tunneling, then an in-process core call, then a call under the current WebSphere 6.1
 * subject, and otherwise a plain stub call. Any exception from any path is rethrown as a
 * BusinessDelegateException.
 */
public class ClientServicesDelegateDefault  implements ClientServicesDelegate {
    private ServiceLocator locator;
    /**
     * When true, the in-process core shortcut is skipped even inside the core, so calls go through
     * the EJB stub paths instead.
     */
    private boolean forceEjbCall;
    
    /**
     * Returns the build id. When tunneling, the method is found by interface name, method name and
     * parameter type names, so these strings must match the ClientServicesDelegate signature
     * exactly.
     */
    public String getBuildId() throws BusinessDelegateException, AlraNoException {
        try {
            // Tunneling is checked first, so it wins over the in-core and WebSphere paths whenever
            // it is enabled.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                };
                String[] parameterTypes = new String[] {
                };
                // With no arguments, both the value array and the type-name array are empty, so
                // they have equal length.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getBuildId", parameterTypes, paramObjects);
                return (String)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                // The core implementation is looked up by the registry key "ClientServicesCore"
                // and called directly. No serialization or stub is involved.
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getBuildId(
);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The call runs inside the current security subject. The anonymous action returns
                // Object, so the cast to String happens here rather than inside run().
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            // Only a remote CORBA stub goes through the serialized genericCall
                            // path. A stub that is local or not an ObjectImpl gets the typed
                            // method call.
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    // If the arguments cannot be serialized, the typed remote
                                    // method is used instead of genericCall. The call still
                                    // succeeds; only the transport changes.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getBuildId(
);
                                }
                                // The number 21 picks the operation on the far side of
                                // genericCall. Each method here has its own number, 21 to 28, and
                                // it must stay paired with the same operation the server maps it
                                // to.
                                retValBytes = stub.genericCall(21, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getBuildId(
);
                            }
                        }
                    }
                );
            } else
            {
                // This is the same stub logic as the WebSphere branch, but without a subject
                // wrapper. Here the cast is applied directly to the deserialized result.
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getBuildId(
);
                    }
                    // The genericCall id must match the one used in the WebSphere branch of this
                    // method, which is 21.
                    retValBytes = stub.genericCall(21, paramsBytes);
                    return (String)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getBuildId(
);
                }
            }
        } catch(Exception e) {
            // Checked and runtime failures alike, including ClassCastException from a mismatched
            // return type, leave this method as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    @SuppressWarnings("unchecked")
	public Map getMaxColumnsForAllTrackingFieldTypes() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                };
                String[] parameterTypes = new String[] {
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getMaxColumnsForAllTrackingFieldTypes", parameterTypes, paramObjects);
                return (Map)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getMaxColumnsForAllTrackingFieldTypes(
);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                                }
                                // The genericCall id for this operation is 22. The same number is
                                // used in the non-WebSphere branch below.
                                retValBytes = stub.genericCall(22, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                    }
                    // The genericCall id for this operation is 22, matching the WebSphere branch
                    // above.
                    retValBytes = stub.genericCall(22, paramsBytes);
                    return (Map)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * synchronizationId is final because it is captured by the anonymous
     * PrivilegedExceptionAction. It is passed through unchanged on every path, including null.
     */
    public LoadTrace getPerformanceServerLoadStatus(final String synchronizationId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        synchronizationId
                };
                // The type name must be the declared parameter type, java.lang.String, not the
                // runtime class, so that the tunneled call resolves the correct overload.
                String[] parameterTypes = new String[] {
                        "java.lang.String"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerLoadStatus", parameterTypes, paramObjects);
                return (LoadTrace)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getPerformanceServerLoadStatus(
synchronizationId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (LoadTrace)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        synchronizationId
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getPerformanceServerLoadStatus(
synchronizationId);
                                }
                                // The genericCall id for this operation is 23.
                                retValBytes = stub.genericCall(23, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getPerformanceServerLoadStatus(
synchronizationId);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            synchronizationId
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getPerformanceServerLoadStatus(
synchronizationId);
                    }
                    // The genericCall id is 23, matching the WebSphere branch.
                    retValBytes = stub.genericCall(23, paramsBytes);
                    return (LoadTrace)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getPerformanceServerLoadStatus(
synchronizationId);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * scenarioContext and settings are captured by the anonymous action, so they must stay
     * effectively final.
     */
    public byte[] generatePerformanceServerSimulationData(SimulationScenarioContext scenarioContext, Object settings) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        scenarioContext,
                        settings
                };
                // settings is declared as Object, so its type name is java.lang.Object whatever
                // its runtime class is. The types are listed in the same order as the values.
                String[] parameterTypes = new String[] {
                        "com.alvilin.optimizer.scenario.SimulationScenarioContext",
                        "java.lang.Object"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "generatePerformanceServerSimulationData", parameterTypes, paramObjects);
                return (byte[])(byte[])objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).generatePerformanceServerSimulationData(
scenarioContext,
settings);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (byte[])(byte[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        scenarioContext,
                                        settings
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                                }
                                // The genericCall id for this operation is 24.
                                retValBytes = stub.genericCall(24, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            scenarioContext,
                            settings
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                    }
                    // The genericCall id is 24, matching the WebSphere branch.
                    retValBytes = stub.genericCall(24, paramsBytes);
                    return (byte[])(byte[])SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The returned Collection is cast unchecked from the transport result. Elements are assumed to
     * be TWTreeElement, but this is not verified here.
     */
    public Collection<TWTreeElement> getLibrary(VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        context
                };
                String[] parameterTypes = new String[] {
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getLibrary", parameterTypes, paramObjects);
                return (Collection)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getLibrary(
context);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Collection)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        context
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getLibrary(
context);
                                }
                                // The genericCall id for getLibrary is 25. It must differ from
                                // getLibraryForWebViewer's 26, even though both take the same
                                // argument.
                                retValBytes = stub.genericCall(25, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getLibrary(
context);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            context
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getLibrary(
context);
                    }
                    // The genericCall id is 25, matching the WebSphere branch.
                    retValBytes = stub.genericCall(25, paramsBytes);
                    return (Collection)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getLibrary(
context);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * This has the same signature as getLibrary, but it is a separate remote operation with its
     * own tunneling name and genericCall id.
     */
    public Collection<TWTreeElement> getLibraryForWebViewer(VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        context
                };
                String[] parameterTypes = new String[] {
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getLibraryForWebViewer", parameterTypes, paramObjects);
                return (Collection)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getLibraryForWebViewer(
context);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Collection)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        context
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getLibraryForWebViewer(
context);
                                }
                                // The genericCall id for this operation is 26.
                                retValBytes = stub.genericCall(26, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getLibraryForWebViewer(
context);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            context
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getLibraryForWebViewer(
context);
                    }
                    // The genericCall id is 26, matching the WebSphere branch.
                    retValBytes = stub.genericCall(26, paramsBytes);
                    return (Collection)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getLibraryForWebViewer(
context);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The primitive int is carried as an Integer on the generic paths. A null result there fails
     * on unboxing and surfaces as a BusinessDelegateException.
     */
    public int getPerformanceServerTransferCount() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                };
                String[] parameterTypes = new String[] {
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerTransferCount", parameterTypes, paramObjects);
                // Auto-unboxing happens here, so a null tunneled result throws
                // NullPointerException, which the outer catch wraps.
                return (Integer)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getPerformanceServerTransferCount(
);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The typed stub call inside run() is autoboxed to Integer because run() returns
                // Object. It is unboxed again below.
                Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getPerformanceServerTransferCount(
);
                                }
                                // The genericCall id for this operation is 27.
                                retValBytes = stub.genericCall(27, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getPerformanceServerTransferCount(
);
                            }
                        }
                    }
                );
                // This throws NullPointerException if the action returned null. That exception is
                // wrapped by the outer catch.
                return objValue.intValue();
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getPerformanceServerTransferCount(
);
                    }
                    // The genericCall id is 27, matching the WebSphere branch.
                    retValBytes = stub.genericCall(27, paramsBytes);
                    return ((Integer)SerializationUtils.deserializeReturn(retValBytes)).intValue();
                } else {
                    return stub.getPerformanceServerTransferCount(
);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Returns the library event sequence for the given versioning context through the same
     * transport selection as the other methods.
     */
    public EventSequence getLibrarySequence(VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        context
                };
                String[] parameterTypes = new String[] {
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getLibrarySequence", parameterTypes, paramObjects);
                return (EventSequence)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getLibrarySequence(
context);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (EventSequence)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        context
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getLibrarySequence(
context);
                                }
                                // The genericCall id for this operation is 28, the highest id used
                                // in this class.
                                retValBytes = stub.genericCall(28, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getLibrarySequence(
context);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            context
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getLibrarySequence(
context);
                    }
                    // The genericCall id is 28, matching the WebSphere branch.
                    retValBytes = stub.genericCall(28, paramsBytes);
                    return (EventSequence)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getLibrarySequence(
context);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
