package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate that forwards client service calls either over HTTP tunnelling, to an
 * in-core EJB, within the current WebSphere subject context, or directly to the stub.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

    /**
     * The locator is handed to the REST helper and the WebSphere helper on every call.
     */
    private ServiceLocator locator;
    /**
     * When set, this field bypasses the in-core shortcut even inside the core, so calls go through
     * the stub.
     */
    private boolean forceEjbCall;

    /**
     * Executes the integration component.
     */
    @Override
    public IndexedMap executeIC(final VersioningContext baseVersioningContext,
                                final Reference<POType.IC> integrationComponentRef,
                                final IndexedMap icInputProperties)
    throws BusinessDelegateException, AlraNoException {
        try {
            // The routing order matters: HTTP tunnelling wins over everything else. The in-core
            // registry is used only when tunnelling is off. The EJB stub is used only when neither
            // applies. Every public method here repeats the same four-way choice.
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                // The argument order here must match parameterTypes one for one.
                final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                           integrationComponentRef, 
                                                           icInputProperties, };
                // These type names are sent by string and must match the parameter types of
                // executeIC in ClientServicesDelegate. Otherwise the three-argument overload
                // cannot be resolved on the other side.
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.Reference", 
                                 "com.alvilin.core.IndexedMap", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "executeIC", parameterTypes, paramObjects);

                return (IndexedMap)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                // The core object is looked up by the name "ClientServicesCore" on every call, not
                // cached in this delegate.
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).executeIC(baseVersioningContext,
                                                                                                                           integrationComponentRef,
                                                                                                                           icInputProperties);

            } else {
                // On WebSphere 6.1 the stub call runs inside the current subject context through
                // the helper. Elsewhere the same logic runs on the calling thread without that
                // wrapping.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (IndexedMap)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                  new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                // The generic byte-array call is used only for a remote CORBA
                                // stub. A local stub, or a stub that is not an ObjectImpl,
                                // receives the typed call directly and skips serialization.
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                               integrationComponentRef, 
                                                                               icInputProperties, };
                                    Object[] paramsBytes;
                                    // If the arguments cannot be serialized into a byte array, the
                                    // call does not fail. It falls back to the typed stub method
                                    // with the same arguments, so the generic path is only an
                                    // alternative transport.
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.executeIC(baseVersioningContext,
                                                              integrationComponentRef,
                                                              icInputProperties);
                                    }
                                    // The integer passed to genericCall is the only thing that
                                    // tells the remote side which operation to run. This method
                                    // always passes 6, and each method in this class passes its
                                    // own number (6 through 12). The same number must appear in
                                    // the WebSphere branch and the plain branch of a method.
                                    Object[] retValBytes = stub.genericCall(6, paramsBytes);
                                    // Inside the privileged action the deserialized value is
                                    // returned untyped. The cast to IndexedMap happens on the
                                    // outer return.
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.executeIC(baseVersioningContext,
                                                          integrationComponentRef,
                                                          icInputProperties);
                                }
                            }
                        });

                } else {
                    // The stub is fetched again for each call, not kept in a field.
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                   integrationComponentRef, 
                                                                   icInputProperties, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                                  icInputProperties);
                        }
                        Object[] retValBytes = stub.genericCall(6, paramsBytes);
                        // Outside the privileged action the cast is applied right away, so a wrong
                        // type fails here rather than at the caller.
                        return (IndexedMap)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                              icInputProperties);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Executes the integration component, optionally returning complex types as strings.
     */
    @Override
    public IndexedMap executeIC(final VersioningContext baseVersioningContext,
                                final Reference<POType.IC> integrationComponentRef,
                                final IndexedMap icInputProperties,
                                final boolean returnComplexTypesAsString)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                           integrationComponentRef, 
                                                           icInputProperties, 
                                                           returnComplexTypesAsString, };
                // The fourth type is the primitive name "boolean", not java.lang.Boolean, so the
                // four-argument overload is selected. The boxed value in paramObjects carries the
                // actual flag.
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.Reference", 
                                 "com.alvilin.core.IndexedMap", "boolean", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "executeIC", parameterTypes, paramObjects);

                return (IndexedMap)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).executeIC(baseVersioningContext,
                                                                                                                           integrationComponentRef,
                                                                                                                           icInputProperties,
                                                                                                                           returnComplexTypesAsString);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (IndexedMap)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                  new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                               integrationComponentRef, 
                                                                               icInputProperties, 
                                                                               returnComplexTypesAsString, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.executeIC(baseVersioningContext,
                                                              integrationComponentRef,
                                                              icInputProperties,
                                                              returnComplexTypesAsString);
                                    }
                                    // This overload passes 7, not 6, so the extra boolean travels
                                    // as a fourth serialized parameter. Reusing 6 here would pair
                                    // a four-element parameter array with the three-argument
                                    // operation.
                                    Object[] retValBytes = stub.genericCall(7, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.executeIC(baseVersioningContext,
                                                          integrationComponentRef,
                                                          icInputProperties,
                                                          returnComplexTypesAsString);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                   integrationComponentRef, 
                                                                   icInputProperties, 
                                                                   returnComplexTypesAsString, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                                  icInputProperties, returnComplexTypesAsString);
                        }
                        Object[] retValBytes = stub.genericCall(7, paramsBytes);
                        return (IndexedMap)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                              icInputProperties, returnComplexTypesAsString);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Tells whether the named class is a connector.
     */
    @Override
    public boolean isClassConnector2(final String className)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{className, };
                final String[] parameterTypes = new String[]{"java.lang.String", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "isClassConnector2", parameterTypes, paramObjects);

                // The tunnelled result is unboxed by the return statement, so a null result here
                // throws NullPointerException, which the catch below converts.
                return (Boolean)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).isClassConnector2(className);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue;
                    objValue =
                            (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    ClientServices stub = getStub();
                                    if ((stub instanceof ObjectImpl) &&
                                    !((ObjectImpl)stub)._is_local()) {
                                        final Object[] paramObjects = new Object[]{className, };
                                        Object[] paramsBytes;
                                        try {
                                            paramsBytes =
                                                    SerializationUtils.serializeParams(paramObjects);
                                        } catch (Exception ex) {
                                            return stub.isClassConnector2(className);
                                        }
                                        // isClassConnector2 uses operation number 8. It must stay
                                        // the same as the non-WebSphere branch below.
                                        Object[] retValBytes = stub.genericCall(8, paramsBytes);
                                        return SerializationUtils.deserializeReturn(retValBytes);
                                    } else {
                                        return stub.isClassConnector2(className);
                                    }
                                }
                            });

                    // Unboxing happens after the privileged action returns. A null result from the
                    // remote side fails here and is converted by the outer catch.
                    return objValue.booleanValue();
                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{className, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.isClassConnector2(className);
                        }
                        Object[] retValBytes = stub.genericCall(8, paramsBytes);
                        // The deserialized return value is cast to Boolean before unboxing. It
                        // must be a non-null Boolean.
                        return ((Boolean)SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
                    } else {
                        return stub.isClassConnector2(className);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Creates an integration component for the given connector.
     */
    @Override
    public IC createIC(final VersioningContext context,
                       final Reference<POType.Connector> connectorRef) throws BusinessDelegateException,
                                                                              AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, connectorRef, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.Reference", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "createIC", parameterTypes, paramObjects);

                return (IC)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).createIC(context,
                                                                                                                          connectorRef);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (IC)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                          new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, connectorRef, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.createIC(context, connectorRef);
                                    }
                                    // createIC uses operation number 9 in both branches.
                                    Object[] retValBytes = stub.genericCall(9, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.createIC(context, connectorRef);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, connectorRef, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.createIC(context, connectorRef);
                        }
                        Object[] retValBytes = stub.genericCall(9, paramsBytes);
                        return (IC)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.createIC(context, connectorRef);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Gets the DB id by name and type.
     */
    @Override
    public ID getDBIdByNameAndType(final VersioningContext context, final String name,
                                   final String typeExportName) throws BusinessDelegateException,
                                                                       AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, name, typeExportName, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "java.lang.String", "java.lang.String", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "getDBIdByNameAndType", parameterTypes, paramObjects);

                return (ID)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).getDBIdByNameAndType(context,
                                                                                                                                      name,
                                                                                                                                      typeExportName);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (ID)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                          new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, name, typeExportName, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.getDBIdByNameAndType(context, name,
                                                                         typeExportName);
                                    }
                                    // getDBIdByNameAndType uses operation number 10 in both
                                    // branches.
                                    Object[] retValBytes = stub.genericCall(10, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getDBIdByNameAndType(context, name, typeExportName);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, name, typeExportName, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.getDBIdByNameAndType(context, name, typeExportName);
                        }
                        Object[] retValBytes = stub.genericCall(10, paramsBytes);
                        return (ID)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getDBIdByNameAndType(context, name, typeExportName);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Gets the TW tree elements of the given type.
     */
    @Override
    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(final VersioningContext context,
                                                                                final T type)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, type, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.POType", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "getTWTreeElements", parameterTypes, paramObjects);

                // The tunnelled result is an unchecked cast. The element type T is not verified
                // here, so a mismatch appears only when the caller reads elements.
                return (Collection<TWTreeElement<T>>)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).getTWTreeElements(context,
                                                                                                                                   type);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (Collection<TWTreeElement<T>>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                                    new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, type, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.getTWTreeElements(context, type);
                                    }
                                    // getTWTreeElements uses operation number 11 in both branches.
                                    Object[] retValBytes = stub.genericCall(11, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getTWTreeElements(context, type);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, type, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.getTWTreeElements(context, type);
                        }
                        Object[] retValBytes = stub.genericCall(11, paramsBytes);
                        // The raw Collection cast leaves the element type unchecked, as in the
                        // other branches.
                        return (Collection)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getTWTreeElements(context, type);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Gets the TW tree element for the given id.
     */
    @Override
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(final VersioningContext context,
                                                                   final ID<T> id)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, id, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.ID", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "getTWTreeElement", parameterTypes, paramObjects);

                // This is an unchecked generic cast. Only the raw TWTreeElement type is checked at
                // runtime.
                return (TWTreeElement<T>)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class)).getTWTreeElement(context,
                                                                                                                                  id);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (TWTreeElement<T>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                       new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, id, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.getTWTreeElement(context, id);
                                    }
                                    // getTWTreeElement uses operation number 12 in both branches.
                                    Object[] retValBytes = stub.genericCall(12, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getTWTreeElement(context, id);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, id, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.getTWTreeElement(context, id);
                        }
                        Object[] retValBytes = stub.genericCall(12, paramsBytes);
                        return (TWTreeElement)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getTWTreeElement(context, id);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
