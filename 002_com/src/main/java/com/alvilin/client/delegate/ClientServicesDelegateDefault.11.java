package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.scaservice.generator.util.BackingArtifactsProcessor;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.eai.wsrr.RegistryResource;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client-side delegate for ClientServices operations. Each method repeats the same routing: HTTP
 * tunnel, in-core registry lookup, or remote EJB stub, with the stub path using serialized
 * genericCall when the stub is remote.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

    /**
     * Used by the tunneling helper and the WebSphere subject wrapper. It must be set before any of
     * those paths run.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core registry shortcut is skipped even inside the core.
     */
    private boolean forceEjbCall;

    @Override
    public void removeFavoritesOfPO(final ID itemId, final VersioningContext context)
            throws BusinessDelegateException, AlraNoException {
        try {
            // The routing order matters, and the first test that holds wins. HTTP tunneling is
            // checked first, even when running inside the core. The in-core registry lookup is
            // used only when forceEjbCall is false. Otherwise the remote EJB stub is used, wrapped
            // in the current subject on WEBSPHERE61. Every failure on any path is rethrown as a
            // BusinessDelegateException.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {itemId, context};
                // These type names are passed as strings and must list the method's declared
                // parameter types in the same order as paramObjects. A mismatch would not be
                // caught at compile time.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.ID",
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"};
                // The interface name and method name are plain strings. Renaming
                // removeFavoritesOfPO here or in ClientServicesDelegate does not update this
                // literal.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "removeFavoritesOfPO", parameterTypes, paramObjects);
                return;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).removeFavoritesOfPO(itemId, context);
                    return;
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WEBSPHERE61 the stub is obtained and called inside
                    // doAsCurrentSubjectContextSensitive, so the remote call runs as the current
                    // subject. On other platforms the same stub logic runs directly without that
                    // wrapper.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                    {
                        @Override
                        public Object run() throws Exception {
                            ClientServices stub = getStub();
                            // The serialized genericCall path is taken only when the stub is a
                            // CORBA ObjectImpl whose _is_local() is false, meaning the call
                            // crosses a process boundary. A local stub, or one that is not an
                            // ObjectImpl, always gets the typed method call instead.
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = {itemId, context};
                                Object[] paramsBytes;
                                try {
                                    // Parameters are packed together, in declaration order, into
                                    // one Object[] for genericCall. If packing throws, the catch
                                    // below falls back to the typed stub call, so a serialization
                                    // failure never aborts the operation by itself.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception ex) {
                                    // Fallback for parameters that could not be serialized. The
                                    // typed remote call is made instead, and any exception it
                                    // throws reaches the outer catch.
                                    stub.removeFavoritesOfPO(itemId, context);
                                    return null;
                                }
                                // Each operation in this class passes its own fixed number to
                                // genericCall: 73 here, then 74, 75, 76, 77, 78 and 79 in the
                                // methods below. Copying a branch into a new method without
                                // changing this number would send that method's parameters under
                                // another operation's number.
                                stub.genericCall(73, paramsBytes);
                                return null;
                            } else {
                                stub.removeFavoritesOfPO(itemId, context);
                                return null;
                            }
                        }
                    });
                    // The privileged action returns null for this void operation, and that return
                    // value is ignored.
                    return;
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {itemId, context};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            stub.removeFavoritesOfPO(itemId, context);
                            return;
                        }
                        stub.genericCall(73, paramsBytes);
                        return;
                    } else {
                        stub.removeFavoritesOfPO(itemId, context);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Checked, runtime and remote exceptions from every branch end up here, so callers see
            // only BusinessDelegateException or AlraNoException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    

    /**
     * Checks a WSRR connection with the given credentials and returns whatever Boolean the chosen
     * path produces.
     */
    @Override
    public Boolean verifyWSRRConnection(final String baseRestURL, final String username,
            final String password) throws BusinessDelegateException,
            AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {baseRestURL, username, password};
                // Three string parameters, in the order URL, username, password, to match
                // paramObjects.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "verifyWSRRConnection", parameterTypes, paramObjects);
                // The tunneled result comes back as Object and is cast without a check. A
                // non-Boolean reply fails here with a ClassCastException, which the outer catch
                // then wraps.
                return (Boolean)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).verifyWSRRConnection(baseRestURL, username, password);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                {
                    @Override
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = {baseRestURL, username, password};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                return stub.verifyWSRRConnection(baseRestURL, username, password);
                            }
                            // The reply to genericCall is itself a serialized array and must be
                            // unpacked with deserializeReturn before it can be returned.
                            Object[] retValBytes = stub.genericCall(74, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.verifyWSRRConnection(baseRestURL, username, password);
                        }
                    }
                });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {baseRestURL, username, password};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.verifyWSRRConnection(baseRestURL, username, password);
                        }
                        Object[] retValBytes = stub.genericCall(74, paramsBytes);
                        // The deserialized result is cast to Boolean here. A reply of any other
                        // type fails here and is wrapped by the outer catch.
                        return (Boolean) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.verifyWSRRConnection(baseRestURL, username, password);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Runs a WSRR property query and returns its results keyed by String.
     */
    @Override
    public Map<String,RegistryResource> performWSRRPropertyQuery(final String baseRestURL, final String username,
            final String password, final String propertyName, final String propertyValue,
            final String[] returnProperties, final boolean isWildCard, final String documentType) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                    returnProperties, isWildCard, documentType};
                // The "java.lang.String[]" and "boolean" entries must stay aligned with
                // returnProperties and isWildCard in paramObjects. isWildCard is autoboxed to
                // Boolean when it is placed in the array.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", 
                    "java.lang.String", "java.lang.String", "java.lang.String[]", "boolean", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "performWSRRPropertyQuery", parameterTypes, paramObjects);
                // The unchecked cast only checks the raw Map type. Keys and values are not checked
                // until a caller reads them.
                return (Map<String,RegistryResource>)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).performWSRRPropertyQuery(baseRestURL, username, password, 
                             propertyName, propertyValue, returnProperties, isWildCard, documentType);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Map<String,RegistryResource>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    ClientServices stub = getStub();
                                    if (stub instanceof ObjectImpl
                                            && !((ObjectImpl) stub)._is_local()) {
                                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                                            returnProperties, isWildCard, documentType};
                                        Object[] paramsBytes;
                                        try {
                                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                        } catch (Exception ex) {
                                            return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, 
                                                    propertyValue,returnProperties, isWildCard, documentType);
                                        }
                                        // Number 75 belongs to performWSRRPropertyQuery.
                                        // retrieveRegistryResource takes the same parameters but
                                        // uses 76, so the two numbers must not be swapped.
                                        Object[] retValBytes = stub
                                                .genericCall(75,
                                                        paramsBytes);
                                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                                        return (Map<String,RegistryResource>) ret;
                                    } else {
                                        return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, propertyValue,
                                                    returnProperties, isWildCard, documentType);
                                    }
                                }
                            });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                            returnProperties, isWildCard, documentType};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, 
                                    propertyValue,returnProperties, isWildCard, documentType);
                        }
                        Object[] retValBytes = stub
                                .genericCall(75,
                                        paramsBytes);
                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                        return (Map<String,RegistryResource>) ret;
                    } else {
                        return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, propertyValue,
                                    returnProperties, isWildCard, documentType);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

   /**
    * Routed exactly like performWSRRPropertyQuery, but to retrieveRegistryResource.
    */
   @Override
    public Map<String,RegistryResource> retrieveRegistryResource(final String baseRestURL, final String username, final String password,
            final String propertyName, final String propertyValue, final String[] returnProperties, 
            final boolean isWildCard, final String documentType) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                    returnProperties, isWildCard, documentType};
                // Same parameter list as performWSRRPropertyQuery. Only the method name literal
                // and the genericCall number differ.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", 
                    "java.lang.String", "java.lang.String", "java.lang.String[]", "boolean", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "retrieveRegistryResource", parameterTypes, paramObjects);
                return (Map<String,RegistryResource>)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).retrieveRegistryResource(baseRestURL, username, password, 
                             propertyName, propertyValue, returnProperties, isWildCard, documentType);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Map<String,RegistryResource>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    ClientServices stub = getStub();
                                    if (stub instanceof ObjectImpl
                                            && !((ObjectImpl) stub)._is_local()) {
                                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                                            returnProperties, isWildCard, documentType};
                                        Object[] paramsBytes;
                                        try {
                                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                        } catch (Exception ex) {
                                            return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, 
                                                    propertyValue,returnProperties, isWildCard, documentType);
                                        }
                                        // Number 76 belongs to retrieveRegistryResource.
                                        Object[] retValBytes = stub
                                                .genericCall(76,
                                                        paramsBytes);
                                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                                        return (Map<String,RegistryResource>) ret;
                                    } else {
                                        return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, propertyValue,
                                                    returnProperties, isWildCard, documentType);
                                    }
                                }
                            });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                            returnProperties, isWildCard, documentType};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, 
                                    propertyValue,returnProperties, isWildCard, documentType);
                        }
                        Object[] retValBytes = stub
                                .genericCall(76,
                                        paramsBytes);
                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                        return (Map<String,RegistryResource>) ret;
                    } else {
                        return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, propertyValue,
                                    returnProperties, isWildCard, documentType);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Sends ctx to updateMonitoringDefinitions and returns the resulting context.
     */
    @Override
    public VersioningContext updateMonitoringDefinitions(final VersioningContext ctx) throws BusinessDelegateException,
            AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {ctx};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                // Returns the VersioningContext produced by the call, not the ctx that was passed
                // in. Callers should use the returned value.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "updateMonitoringDefinitions",
                         parameterTypes, paramObjects);
                return (VersioningContext)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).updateMonitoringDefinitions(ctx);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                {
                    @Override
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = {ctx};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } 
                                catch (Exception ex) {
                                return stub.updateMonitoringDefinitions(ctx);
                            }
                            // Number 77 belongs to updateMonitoringDefinitions.
                            Object[] retValBytes = stub.genericCall(77, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.updateMonitoringDefinitions(ctx);
                        }
                    }
                });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {ctx};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } 
                            catch (Exception ex) {
                            return stub.updateMonitoringDefinitions(ctx);
                        }
                        Object[] retValBytes = stub.genericCall(77, paramsBytes);
                        return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.updateMonitoringDefinitions(ctx);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Void operation. Only failures are reported, through exceptions.
     */
    @Override
    public void triggerMonitoringLifecycle(final VersioningContext ctx) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {ctx};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "triggerMonitoringLifecycle",
                         parameterTypes, paramObjects);
                return;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).triggerMonitoringLifecycle(ctx);
                    return;
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                    {
                        @Override
                        public Object run() throws Exception {
                            ClientServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = {ctx};
                                Object[] paramsBytes;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception ex) {
                                    stub.triggerMonitoringLifecycle(ctx);
                                    return null;
                                }
                                // Number 78 belongs to triggerMonitoringLifecycle. The reply is
                                // discarded because the operation is void.
                                stub.genericCall(78, paramsBytes);
                                return null;
                            } else {
                                stub.triggerMonitoringLifecycle(ctx);
                                return null;
                            }
                        }
                    });
                    return;
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {ctx};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            stub.triggerMonitoringLifecycle(ctx);
                            return;
                        }
                        stub.genericCall(78, paramsBytes);
                        return;
                    } else {
                        stub.triggerMonitoringLifecycle(ctx);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

	/**
	 * Sends the library objects in pos with the context and returns the processors produced for
	 * their backing artifacts.
	 */
	@Override
	public List<BackingArtifactsProcessor> generateAndUpdateForBackingArtifacts(
			final VersioningContext context, final List<AbstractLibraryPO> pos)
			throws BusinessDelegateException, AlraNoException {
		try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, pos};
                // The list is declared by its raw "java.util.List" type. Element types are not
                // conveyed, so the elements of pos must themselves be serializable for the tunnel
                // and for serializeParams.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                            "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "generateAndUpdateForBackingArtifacts", parameterTypes, paramObjects);
                return (List<BackingArtifactsProcessor>)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class)).generateAndUpdateForBackingArtifacts(context, pos);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<BackingArtifactsProcessor>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                {
                    @Override
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = {context, pos};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            }
                                catch (Exception ex) {
                                return stub.generateAndUpdateForBackingArtifacts(context, pos);
                            }
                            // Number 79 belongs to generateAndUpdateForBackingArtifacts.
                            Object[] retValBytes = stub.genericCall(79, paramsBytes);
                            return (List<BackingArtifactsProcessor>)SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return (List<BackingArtifactsProcessor>)stub.generateAndUpdateForBackingArtifacts(context, pos);
                        }
                    }
                });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {context, pos};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                            catch (Exception ex) {
                            return (List<BackingArtifactsProcessor>)stub.generateAndUpdateForBackingArtifacts(context, pos);
                        }
                        Object[] retValBytes = stub.genericCall(79, paramsBytes);
                        return (List<BackingArtifactsProcessor>)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return (List<BackingArtifactsProcessor>)stub.generateAndUpdateForBackingArtifacts(context, pos);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}
}
