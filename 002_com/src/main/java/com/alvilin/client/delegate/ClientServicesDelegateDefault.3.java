package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate for the client services operations. Every method tries the same transports in a fixed
 * order: HTTP tunneling, then the in-core shortcut, then the WebSphere 6.1 path, and finally a
 * direct stub call. Any exception on any path, including a failed cast or an unboxing of null, is
 * caught and rethrown through BusinessDelegateException.asBusinessDelegateException.
 */
public class ClientServicesDelegateDefault implements  ClientServicesDelegate {

    /**
     * Passed to the REST helper and the WebSphere helper so that both resolve the remote service
     * from the same place.
     */
    private ServiceLocator locator;

    /**
     * When true, the in-core shortcut is skipped even inside the core, so calls go through the
     * stub paths. When false, which is the field's default, in-core callers get the registry
     * object directly.
     */
    private boolean forceEjbCall;

    /**
     * Returns the LoadResult for sending tracking definitions under the given versioning context
     * and synchronization id. The remote paths use generic call number 13.
     */
    @Override
    public LoadResult sendTrackingDefinitions(final VersioningContext ctx, final String synchronizationId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            // Tunneling is checked first, so when it is on, no other path runs, even inside the
            // core.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { ctx, synchronizationId };
                // These names must match the declared parameter types in order, or the tunneled
                // call cannot be matched on the far side. The array also lines up position by
                // position with paramObjects.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String" };
                String methodName = "sendTrackingDefinitions";
                // The tunnel is addressed by the delegate interface name, not the EJB interface
                // name.
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (LoadResult)objVal;
            }
            // Inside the core, the work is handed to the registry's "ClientServicesCore" object
            // instead of going over the wire. Arguments are passed as references, not serialized.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).sendTrackingDefinitions(ctx, synchronizationId);
            }
            // On WebSphere 6.1, the stub is fetched and called inside a privileged action run as
            // the current subject, so the call carries that identity. The result comes back as
            // Object and is cast after the action returns.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (LoadResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               // Only a CORBA stub that is not local takes the
                                                                                               // byte-array route. Local stubs and non-CORBA stubs
                                                                                               // get the typed call.
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { ctx, synchronizationId };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       // If the arguments cannot be serialized, the code
                                                                                                       // does not fail. It falls back to the typed remote
                                                                                                       // call.
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.sendTrackingDefinitions(ctx, synchronizationId);
                                                                                                   }
                                                                                                   // The operation is identified only by this number.
                                                                                                   // Every method in this class uses its own number,
                                                                                                   // from 13 to 20, so reusing one would send the call
                                                                                                   // to the wrong operation.
                                                                                                   Object[] retVal = stub.genericCall(13, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.sendTrackingDefinitions(ctx, synchronizationId);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                // Same routing as the WebSphere branch, but without running as the current
                // subject.
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { ctx, synchronizationId };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.sendTrackingDefinitions(ctx, synchronizationId);
                    }
                    Object[] retVal = stub.genericCall(13, paramsBytes);
                    // A returned value of the wrong type throws ClassCastException here, and the
                    // outer catch turns it into a BusinessDelegateException.
                    return (LoadResult) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.sendTrackingDefinitions(ctx, synchronizationId);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the server's clock as a Date. The tunneled call passes empty argument and type
     * arrays. The remote paths use generic call number 14.
     */
    @Override
    public Date getServerTime() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Even with no arguments, an empty array is sent rather than null, both here and
                // to serializeParams below.
                Object[] paramObjects = new Object[] { };
                String[] parameterTypes = new String[] { };
                String methodName = "getServerTime";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (Date)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).getServerTime();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Date) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       // Fallback when serializing an empty argument list
                                                                                                       // fails. It still asks the remote stub, not the
                                                                                                       // local clock.
                                                                                                       return stub.getServerTime();
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(14, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.getServerTime();
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getServerTime();
                    }
                    Object[] retVal = stub.genericCall(14, paramsBytes);
                    return (Date) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.getServerTime();
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Looks up tracking points by external unique id within a versioning context. The result is an
     * untyped List. The remote paths use generic call number 15.
     */
    @Override
    public List findTrackingPointsByExternalUniqueId(final VersioningContext ctx, final String externalUniqueId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { ctx, externalUniqueId };
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String" };
                String methodName = "findTrackingPointsByExternalUniqueId";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (List)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               // The two arguments go into the serialized array in
                                                                                               // the same order as the method signature, ctx first
                                                                                               // and then the id.
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { ctx, externalUniqueId };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(15, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { ctx, externalUniqueId };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                    }
                    Object[] retVal = stub.genericCall(15, paramsBytes);
                    return (List) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the user names belonging to the group with the given id, as an untyped List. The
     * remote paths use generic call number 16.
     */
    @Override
    public List getGroupMemberUserNames(final java.math.BigDecimal groupId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { groupId };
                // The BigDecimal id is declared by its full class name so the tunneled call can
                // match it.
                String[] parameterTypes = new String[] { "java.math.BigDecimal" };
                String methodName = "getGroupMemberUserNames";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (List)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).getGroupMemberUserNames(groupId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { groupId };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.getGroupMemberUserNames(groupId);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(16, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.getGroupMemberUserNames(groupId);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { groupId };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getGroupMemberUserNames(groupId);
                    }
                    Object[] retVal = stub.genericCall(16, paramsBytes);
                    return (List) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.getGroupMemberUserNames(groupId);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Asks the server to evaluate a chart definition script in the given versioning context and
     * returns the result as a String. The remote paths use generic call number 17.
     */
    @Override
    public String evaluateChartDefScript(final VersioningContext context, final String source) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { context, source };
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String" };
                String methodName = "evaluateChartDefScript";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (String)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).evaluateChartDefScript(context, source);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { context, source };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.evaluateChartDefScript(context, source);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(17, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.evaluateChartDefScript(context, source);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { context, source };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.evaluateChartDefScript(context, source);
                    }
                    Object[] retVal = stub.genericCall(17, paramsBytes);
                    return (String) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.evaluateChartDefScript(context, source);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Stores rendered chart data under id and returns a long. The remote paths use generic call
     * number 18.
     */
    @Override
    public long storeRenderedChartData(final long id, final com.alvilin.core.chart.ChartDisplayData data) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The primitive id is autoboxed to Long to fit the Object array.
                Object[] paramObjects = new Object[] { id, data };
                // The type is given as the primitive name "long", not "java.lang.Long", to match
                // the declared signature even though the value is sent boxed.
                String[] parameterTypes = new String[] { "long", "com.alvilin.core.chart.ChartDisplayData" };
                String methodName = "storeRenderedChartData";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                // The Long result is unboxed into the long return value. A null result throws
                // NullPointerException, and the catch below converts it.
                return (Long)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).storeRenderedChartData(id, data);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result is held as a Long first and unboxed on return. A null result fails at
                // that unboxing, and the outer catch converts it.
                Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { id, data };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.storeRenderedChartData(id, data);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(18, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.storeRenderedChartData(id, data);
                                                                                               }
                                                                                           }
                                                                                       });
                return objValue;
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { id, data };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.storeRenderedChartData(id, data);
                    }
                    Object[] retVal = stub.genericCall(18, paramsBytes);
                    // A null result fails at unboxing here as well.
                    return (Long) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.storeRenderedChartData(id, data);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Fetches the rendered chart data stored under id. The remote paths use generic call number
     * 19.
     */
    @Override
    public com.alvilin.core.chart.ChartDisplayData retrieveRenderedChartData(final long id) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The id is boxed to Long, matching the "long" type name on the next line.
                Object[] paramObjects = new Object[] { id };
                String[] parameterTypes = new String[] { "long" };
                String methodName = "retrieveRenderedChartData";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (com.alvilin.core.chart.ChartDisplayData)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).retrieveRenderedChartData(id);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.core.chart.ChartDisplayData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { id };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.retrieveRenderedChartData(id);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(19, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.retrieveRenderedChartData(id);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { id };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.retrieveRenderedChartData(id);
                    }
                    Object[] retVal = stub.genericCall(19, paramsBytes);
                    return (com.alvilin.core.chart.ChartDisplayData) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.retrieveRenderedChartData(id);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the next key for rendered chart data. The remote paths use generic call number 20. A
     * typical flow is to take a key here and then pass it as the id to storeRenderedChartData.
     */
    @Override
    public long getNextRenderedChartDataKey() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { };
                String[] parameterTypes = new String[] { };
                String methodName = "getNextRenderedChartDataKey";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                // A null reply from the tunnel makes this unboxing throw, and the throw is
                // converted below.
                return (Long)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class)).getNextRenderedChartDataKey();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // As in storeRenderedChartData, the Long is unboxed only after the privileged
                // action returns.
                Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.getNextRenderedChartDataKey();
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(20, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.getNextRenderedChartDataKey();
                                                                                               }
                                                                                           }
                                                                                       });
                return objValue;
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getNextRenderedChartDataKey();
                    }
                    // Same number as the WebSphere branch above. Both branches must agree, or the
                    // same method would reach different operations depending on the platform.
                    Object[] retVal = stub.genericCall(20, paramsBytes);
                    return (Long) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.getNextRenderedChartDataKey();
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
