/*
 * Client-side delegate for the reflection services, forwarding each request to one of four back
 * ends. Each public method tries them in the same fixed order: HTTP tunneling through
 * EJBProxyRestHelper when the proxy factory enables it, then the in-process core object when
 * running inside the core and the EJB path isn't forced, then a privileged action under the
 * current subject on WebSphere 6.1, and finally a direct call on the remote EJB stub. The two stub
 * routes share getStub, which looks the home up once and caches the created stub against the
 * lookup context used. Every exception from any route is handed to
 * BusinessDelegateException.asBusinessDelegateException and the result is thrown.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.reflection.ReflectionServices;
import com.alvilin.server.ejb.reflection.ReflectionServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ReflectionServicesDelegateDefault implements ReflectionServicesDelegate {
    private final static Logger logger = Logger.getLogger(ReflectionServicesDelegateDefault.class.getName());
    /**
     * Lookup server for the JNDI context; used by getStub only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Locator for the default route, also passed to the tunneling and WebSphere helpers; null
     * unless a locator constructor was used, in which case getStub falls back to
     * ServiceLocator.getDefaultInstance().
     */
    private ServiceLocator locator;
    /**
     * When true, the in-process core branch is skipped even inside the core, so calls go through
     * the WebSphere or stub route.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the JNDI name; when set it takes precedence over providerUrl and the locator.
     */
    private String jndiScope;
    /**
     * The object (scope string, URL string or locator) that produced cachedStub; compared by
     * reference, not equals, to decide whether the cache can be reused.
     */
    private Object cacheContext;
    private ReflectionServices cachedStub;

    /**
     * Leaves every lookup setting null, so getStub uses the default service locator.
     */
    public ReflectionServicesDelegateDefault() {
    }

    public ReflectionServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Supplying a jndiScope here makes providerUrl unused by getStub, because the scope is checked
     * first.
     */
    public ReflectionServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public ReflectionServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public ReflectionServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public ReflectionServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Synchronized so cachedStub and cacheContext are always read and updated as a pair when
     * several threads call at once. Returns the cached stub when the current lookup context is the
     * same object that created it; otherwise performs a JNDI lookup, narrows to the home
     * interface, calls create and records the context. Since the fields are only set by
     * constructors, after the first success every later call on this instance returns the cached
     * stub.
     */
    protected synchronized ReflectionServices getStub() throws com.alvilin.client.delegate.common.ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");

            // The stub is cached and reused as long as the lookup context (JNDI scope,
            // provider URL or service locator) is the same object as before.
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);

            if (jndiScope != null) {
                // Reference comparison: a new String with the same text would not match, but the
                // field itself never changes after construction.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }

                logger.fine("JNDI Scope Found, value = " + jndiScope);

                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");

                String lookupString = null;
                // For example, a scope of "cell/x" yields the name
                // "cell/x/ejb/ReflectionServices", looked up in the default initial context.
                lookupString = jndiScope + "/" + "ejb/ReflectionServices";
                logger.fine("JNDI lookupString Value =" + lookupString);

                cachedStub = ((ReflectionServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ReflectionServicesHome.class)).create();
                // The context is recorded only after create succeeds, so a failed lookup or create
                // leaves the cache untouched and the next call retries.
                cacheContext = jndiScope;
                return cachedStub;
            }
            if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }

                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only PROVIDER_URL is set; every other JNDI property comes from the environment's
                // defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(javax.naming.Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");

                String lookupString = null;
                lookupString = "ejb/ReflectionServices";
                logger.fine("JNDI lookupString Value =" + lookupString);

                cachedStub = ((ReflectionServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ReflectionServicesHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // The default locator is fetched each time, so if it ever returns a different
                // object than the cached one, the lookup and create are repeated.
                ServiceLocator l = (locator == null) ? ServiceLocator.getDefaultInstance() : locator;
                if (l == cacheContext) {
                    return cachedStub;
                }

                // Unlike the other two branches, the home is wrapped by the locator's proxyEJBHome
                // before create is called.
                cachedStub = l.proxyEJBHome((ReflectionServicesHome) PortableRemoteObject.narrow(l.lookup("ejb/ReflectionServices"), ReflectionServicesHome.class)).create();

                cacheContext = l;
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
            // Runs on both return and throw, so the entry and exit log records stay paired.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    @Override
    public String getClassMetaData(final VersioningContext context, final String implClass) throws com.alvilin.client.delegate.BusinessDelegateException, AlraNoException {
        try {
            // Tunneling is tested first, so it wins even when running inside the core or with
            // forceEjbCall set.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal;
                Object[] paramObjects = {context, implClass};
                // The type names are passed as strings and must stay in the same order as
                // paramObjects for the remote side to match the method signature.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                           "java.lang.String"};
                // The result arrives as Object and is cast to String; a different type would throw
                // ClassCastException, which the catch below converts.
                objVal = EJBProxyRestHelper.callEJB(locator, ReflectionServicesDelegate.class.getName(), "getClassMetaData", parameterTypes, paramObjects);
                return (String) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // In-process path: the core implementation is obtained from the registry by name
                // and called directly, with no stub lookup.
                return Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class).getClassMetaData(context, implClass);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // getStub runs inside the action, so both the JNDI lookup and the remote call
                // happen under the current subject.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new java.security.PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ReflectionServices stub = getStub();
                                return stub.getClassMetaData(context, implClass);
                            }
                        });
            } else {
                ReflectionServices stub = getStub();
                return stub.getClassMetaData(context, implClass);
            }
        } catch (Exception e) {
            // Catches every Exception, including AlraNoException and ServiceLocatorException from
            // getStub, and rethrows whatever asBusinessDelegateException produces.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public boolean isAssignableFrom(final VersioningContext context, final String superName, final String subName) throws com.alvilin.client.delegate.BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal;
                Object[] paramObjects = {context, superName, subName};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                           "java.lang.String", "java.lang.String"};
                objVal = EJBProxyRestHelper.callEJB(locator, ReflectionServicesDelegate.class.getName(), "isAssignableFrom", parameterTypes, paramObjects);
                // The tunneled result is unboxed; a null reply would raise NullPointerException,
                // which the catch below converts like any other failure.
                return ((Boolean) objVal).booleanValue();
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class).isAssignableFrom(context, superName, subName);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new java.security.PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ReflectionServices stub = getStub();
                                // Boxed because PrivilegedExceptionAction.run must return an
                                // Object; unboxed again below.
                                return Boolean.valueOf(stub.isAssignableFrom(context, superName, subName));
                            }
                        });
                return objValue.booleanValue();
            } else {
                ReflectionServices stub = getStub();
                return stub.isAssignableFrom(context, superName, subName);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public boolean isArray(final VersioningContext context, final String type) throws com.alvilin.client.delegate.BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal;
                Object[] paramObjects = {context, type};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                           "java.lang.String"};
                objVal = EJBProxyRestHelper.callEJB(locator, ReflectionServicesDelegate.class.getName(), "isArray", parameterTypes, paramObjects);
                return ((Boolean) objVal).booleanValue();
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class).isArray(context, type);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new java.security.PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ReflectionServices stub = getStub();
                                // Maps the primitive result onto the shared Boolean constants
                                // instead of allocating a new object.
                                return stub.isArray(context, type) ? Boolean.TRUE : Boolean.FALSE;
                            }
                        });
                return objValue.booleanValue();
            } else {
                ReflectionServices stub = getStub();
                return stub.isArray(context, type);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public Object invoke(final VersioningContext context,
                         final String type,
                         final String method,
                         final Class[] argTypes,
                         final Object[] args) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal;
                // argTypes and args are sent as whole arrays, matching the "java.lang.Class[]" and
                // "java.lang.Object[]" entries; their lengths are not checked here.
                Object[] paramObjects = {context, type, method, argTypes, args};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                           "java.lang.String", "java.lang.String", "java.lang.Class[]", "java.lang.Object[]"};
                objVal = EJBProxyRestHelper.callEJB(locator, ReflectionServicesDelegate.class.getName(), "invoke", parameterTypes, paramObjects );
                return objVal;
            }
            // A separate if rather than else-if, but it behaves the same because the tunneling
            // branch always returns.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class).invoke(context, type, method, argTypes, args);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new java.security.PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ReflectionServices stub = getStub();
                                return stub.invoke(context, type, method, argTypes, args);
                            }
                        });
            } else {
                ReflectionServices stub = getStub();
                return stub.invoke(context, type, method, argTypes, args);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public Map<String, List<String>> getJarsAndClasses(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object objVal;
                Object[] paramObjects = {context};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                objVal = EJBProxyRestHelper.callEJB(locator, ReflectionServicesDelegate.class.getName(), "getJarsAndClasses", parameterTypes, paramObjects);
                // Unchecked cast: the key and value types are not verified here, so a mismatched
                // payload only fails when the caller reads the entries.
                return (Map<String, List<String>>) objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class).getJarsAndClasses(context);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The raw Map returned by the action is converted to the generic return type
                // unchecked.
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new java.security.PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ReflectionServices stub = getStub();
                                return stub.getJarsAndClasses(context);
                            }
                        });
            } else {
                ReflectionServices stub = getStub();
                return stub.getJarsAndClasses(context);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public void testManagedAssetURL(final VersioningContext context, final String assetName) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, assetName};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                           "java.lang.String"};
                // Any value returned by the tunneled call is discarded.
                EJBProxyRestHelper.callEJB(locator, ReflectionServicesDelegate.class.getName(), "testManagedAssetURL", parameterTypes, paramObjects );
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class).testManagedAssetURL(context, assetName);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new java.security.PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ReflectionServices stub = getStub();
                                stub.testManagedAssetURL(context, assetName);
                                // A null return is required because the action must produce an
                                // Object even though the tested method is void.
                                return null;
                            }
                        });
            } else {
                ReflectionServices stub = getStub();
                stub.testManagedAssetURL(context, assetName);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

}
