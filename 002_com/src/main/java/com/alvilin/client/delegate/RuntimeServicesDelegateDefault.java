/*
 * Forwards each RuntimeServicesDelegate operation to the runtime-services back end by one of three
 * routes, chosen per call in a fixed order. If the EJB proxy factory reports HTTP tunneling, the
 * call is packed into parallel arrays of argument values and type-name strings and sent through
 * EJBProxyRestHelper. Otherwise, inside the core and without forceEjbCall, it goes straight to the
 * RuntimeServicesCore object held by the Registry. Failing both, it goes to a remote
 * RuntimeServices EJB stub from getStub, run under the current subject when the platform property
 * names WebSphere 6.1. getStub looks the stub up by JNDI scope, provider URL or ServiceLocator and
 * caches it against that source, and every Exception on any route is rethrown through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.ibm.bpm.fds.common.JobStatus;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.BPDInstanceMeasures;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.EventSubscription;
import com.alvilin.data.ExposedItem;
import com.alvilin.data.InstalledSnapshot;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.runtime.RuntimeServices;
import com.alvilin.server.ejb.runtime.RuntimeServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RuntimeServicesDelegateDefault implements RuntimeServicesDelegate {

    /**
     * Used only inside getStub, to trace entry and exit and to log at fine level which lookup
     * source was chosen and the JNDI name built from it.
     */
    private static final Logger logger = Logger.getLogger(RuntimeServicesDelegateDefault.class.getName());

    /**
     * JNDI provider URL for the second lookup route; getStub uses it only when jndiScope is null,
     * building a fresh InitialContext whose only explicit property is java.naming.provider.url.
     */
    private String providerUrl;
    /**
     * ServiceLocator for the third lookup route. The field is also passed, exactly as stored, to
     * EJBProxyRestHelper.callEJB and to WebsphereDelegateHelper on every call, so those helpers
     * receive null for instances built without a locator, even though getStub itself falls back to
     * the default locator.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core shortcut is skipped even when TWEnvironment.isInsideCore() is true,
     * so the call goes to the remote stub. It has no effect on the tunneling check, which is
     * always made first. Example: inside the core with forceEjbCall false, getDefaultTimeZone
     * calls the Registry object; with it true, the same call goes through getStub.
     */
    private boolean forceEjbCall;
    /**
     * Optional JNDI name prefix. When non-null it wins over providerUrl and locator, and the stub
     * is looked up in the default InitialContext under jndiScope followed by
     * "/ejb/RuntimeServices".
     */
    private String jndiScope;
    /**
     * The source object the cached stub came from: the jndiScope string, the providerUrl string or
     * a ServiceLocator. getStub compares it with ==, so a cache hit needs the very same object
     * reference, not merely an equal one.
     */
    private Object cacheContext;
    /**
     * Stub produced by the last successful create(); read and written only inside the synchronized
     * getStub, always together with cacheContext.
     */
    private RuntimeServices cachedStub;


    /**
     * Leaves every lookup source null and forceEjbCall false, so getStub falls through to
     * ServiceLocator.getDefaultInstance(), and the tunnel and WebSphere helpers are handed a null
     * locator.
     */
    public RuntimeServicesDelegateDefault() {
    }

    /**
     * Stub lookups go through the given provider URL. forceEjbCall stays false, so code running
     * inside the core still takes the in-core route rather than this URL.
     */
    public RuntimeServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Sets both a JNDI scope and a provider URL. getStub tests jndiScope first, so the provider
     * URL is only consulted when the scope passed here is null.
     */
    public RuntimeServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * The same locator is used for getStub lookups and passed to the tunnel and WebSphere helpers,
     * so all three routes see one locator.
     */
    public RuntimeServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Provider-URL lookup with an explicit choice of whether to bypass the in-core route when
     * running inside the core.
     */
    public RuntimeServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Locator-based lookup with an explicit forceEjbCall. Example: with forceEjbCall true inside
     * the core and tunneling off, every call on this delegate reaches the remote stub obtained
     * through this locator.
     */
    public RuntimeServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the remote RuntimeServices stub, creating it through its home interface on first use
     * or when the lookup source object differs from the cached one. Sources are tried in the order
     * jndiScope, providerUrl, locator, and only the first non-null one is consulted. The method is
     * synchronized on this delegate, so concurrent callers cannot interleave a lookup and each
     * sees a matching cacheContext and cachedStub pair. Naming, create and remote failures become
     * ServiceLocatorException; unchecked exceptions pass out unwrapped.
     */
    protected synchronized RuntimeServices getStub() throws ServiceLocatorException {
        try {
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope ="+jndiScope);
            logger.fine("ProviderURL ="+providerUrl);
            // Because the fields are assigned only in constructors, an instance always takes the
            // same branch here, and the cache slot only ever holds a source from that branch.
            if(jndiScope!=null){
                // Identity test: after the first successful lookup cacheContext holds the same
                // String object as jndiScope, so later calls return the cached stub without any
                // JNDI work.
                if(jndiScope==cacheContext) return cachedStub;
                logger.fine("JNDI Scope Found, value = "+jndiScope);
                // No environment table is given, so the naming settings of the running process
                // decide which server is queried.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // Example: a jndiScope of "scopeA" gives the lookup name
                // "scopeA/ejb/RuntimeServices".
                String lookupString = jndiScope+"/"+"ejb/RuntimeServices";
                logger.fine("JNDI lookupString Value ="+lookupString);
                // The looked-up object is narrowed to RuntimeServicesHome before the cast, as
                // RMI-IIOP references require, and create() on the home then produces the session
                // stub that is cached.
                cachedStub = ((RuntimeServicesHome)
                        PortableRemoteObject.narrow( ctx.lookup(lookupString), RuntimeServicesHome.class
                                )).create();
                // The cache key is recorded only after create() has returned. If lookup, narrow or
                // create throws, neither field changes, so the next call tries the whole lookup
                // again.
                cacheContext = jndiScope;
                return cachedStub;
            }  else if(providerUrl!=null){
                // Same identity test as the scope branch, against the providerUrl String object
                // stored after the last successful lookup.
                if(providerUrl==cacheContext) return cachedStub;
                logger.fine("Provider URL Found, value = "+providerUrl);
                // Raw Hashtable as accepted by the InitialContext constructor; only the provider
                // URL is set, so any other naming property comes from the process defaults.
                java.util.Hashtable jndiProps = new java.util.Hashtable();
                jndiProps.put("java.naming.provider.url",providerUrl);
                // A new InitialContext is built on each cache miss and not closed or kept; only
                // the resulting stub is retained.
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value ="+"ejb/RuntimeServices");
                // Unlike the scope branch, the name carries no prefix: it is plain
                // ejb/RuntimeServices on the server the provider URL points to.
                cachedStub = ((RuntimeServicesHome)
                        PortableRemoteObject.narrow( ctx.lookup("ejb/RuntimeServices"), RuntimeServicesHome.class
                                )).create();
                // Stores the providerUrl reference itself, so the next call with this instance
                // hits the cache.
                cacheContext = providerUrl;
                return cachedStub;
            } else{
                // The local variable shadows the field: the default locator is fetched on each
                // call but never stored in this.locator, so the tunnel and WebSphere helpers keep
                // seeing the field's own value.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // A hit here depends on getDefaultInstance returning the same locator object as on
                // the previous call; a different object forces a new lookup and create.
                if(locator==cacheContext) return cachedStub;
                // In this branch both the lookup and the home pass through the locator: the
                // narrowed home is first handed to proxyEJBHome, and create() is called on what
                // that returns, a step the other two branches do not take.
                cachedStub = 
                        locator.proxyEJBHome((RuntimeServicesHome)
                        PortableRemoteObject.narrow( locator.lookup("ejb/RuntimeServices"), RuntimeServicesHome.class
                                )).create();
                // Keyed on the locator actually used, which is the default instance when the field
                // is null.
                cacheContext = locator;
                return cachedStub;
            }
        } catch (NamingException e) {
            // Each of the three checked failures is logged at fine level and wrapped in
            // ServiceLocatorException; the calling delegate methods then pass that through
            // asBusinessDelegateException.
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } finally{
            // Runs on every exit, including the early returns on a cache hit and the exception
            // paths.
            logger.exiting(getClass().getName(), "getStub()");
        }
    }

    /**
     * Fetches the testing versioning context. It takes no arguments, so the tunnel call sends two
     * empty arrays and the method name alone selects the remote operation.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext
        getTestingVersioningContext() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Argument values and their declared type names travel as two parallel arrays, matched
          // by position; for a no-argument call both are empty.
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          // The interface name, method name and type-name list together identify the operation to
          // the tunnel helper, which returns the result as a plain Object.
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getTestingVersioningContext", parameterTypes, paramObjects);
          // A result of any other type fails this cast with ClassCastException, which the catch
          // below converts like every other exception.
          return (com.alvilin.client.persistence.common.versioning.VersioningContext) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // In-process route: the core object is fetched from the Registry under the name
          // "RuntimeServicesCore" on each call, typed as RuntimeServicesDelegate, and the same
          // method is invoked on it directly.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getTestingVersioningContext();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // The stub lookup and the remote call both sit inside run(), so whatever subject
              // doAsCurrentSubjectContextSensitive sets up covers the JNDI lookup as well as the
              // business call.
              return (com.alvilin.client.persistence.common.versioning.VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      // getStub is the enclosing delegate's synchronized method, so the action
                      // still locks that delegate and shares its cached stub.
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getTestingVersioningContext();
                  }
              });
          } else {
            // Route used off WebSphere 6.1: the same cached stub, called in the caller's own
            // thread context with no subject handling.
            RuntimeServices stub = getStub();
            return stub.getTestingVersioningContext();
          }
        }
      } catch (Exception e) {
          // Every exception, checked or not, from any of the three routes passes through
          // asBusinessDelegateException. That includes ServiceLocatorException from getStub and
          // AlraNoException from the core.
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Fetches the legacy portal versioning context with the same route order. The method name
     * string given to the tunnel is not checked against the Java method at compile time, so
     * renaming this method means editing that string too.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext
        getLegacyPortalVersioningContext() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          // The literal "getLegacyPortalVersioningContext" is what names the operation over the
          // tunnel; it must stay spelled exactly as the interface method.
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getLegacyPortalVersioningContext", parameterTypes, paramObjects);
          return (com.alvilin.client.persistence.common.versioning.VersioningContext) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The registry key "RuntimeServicesCore" is repeated as a literal in every method of
          // this class, so renaming the registered core object means changing each occurrence.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getLegacyPortalVersioningContext();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // The action returns the stub's result as Object; the outer cast restores the
              // VersioningContext type after doAsCurrentSubjectContextSensitive hands it back.
              return (com.alvilin.client.persistence.common.versioning.VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getLegacyPortalVersioningContext();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getLegacyPortalVersioningContext();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Fetches the legacy ad hoc versioning context. No arguments, so the only per-method data sent
     * through the tunnel is the method name string.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext
        getLegacyAdhocVersioningContext() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getLegacyAdhocVersioningContext", parameterTypes, paramObjects);
          return (com.alvilin.client.persistence.common.versioning.VersioningContext) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // With forceEjbCall true this branch is skipped even inside the core, and the call falls
          // through to the remote stub below.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getLegacyAdhocVersioningContext();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // Off WebSphere 6.1 the platform check fails and the call takes the direct stub
              // route in the else branch.
              return (com.alvilin.client.persistence.common.versioning.VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getLegacyAdhocVersioningContext();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getLegacyAdhocVersioningContext();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Fetches the legacy default versioning context, following the same tunnel, core, stub order;
     * each call repeats the tunneling and platform checks rather than caching them.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext
        getLegacyDefaultVersioningContext() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Empty arrays still have to be passed, because callEJB takes the argument and type
          // lists as separate parameters.
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getLegacyDefaultVersioningContext", parameterTypes, paramObjects);
          return (com.alvilin.client.persistence.common.versioning.VersioningContext) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The core object's method has the same name and signature as this delegate's, because
          // it is obtained as a RuntimeServicesDelegate.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getLegacyDefaultVersioningContext();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.client.persistence.common.versioning.VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getLegacyDefaultVersioningContext();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getLegacyDefaultVersioningContext();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Looks up a versioning context by its acronym. The parameter is final so the anonymous action
     * on the WebSphere route can capture it.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext
        getVersioningContextByName(final java.lang.String acronym) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Example: getVersioningContextByName("ABC") sends values {"ABC"} with types
          // {"java.lang.String"}.
          Object[] paramObjects = new Object[]{acronym};
          java.lang.String[] parameterTypes = new java.lang.String[]{"java.lang.String"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getVersioningContextByName", parameterTypes, paramObjects);
          return (com.alvilin.client.persistence.common.versioning.VersioningContext) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The acronym is passed unchanged to the core; this delegate does not check it for null
          // or empty text on any route.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getVersioningContextByName(acronym);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.client.persistence.common.versioning.VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      // Captured acronym from the enclosing method, read inside run() after the
                      // stub lookup.
                      return stub.getVersioningContextByName(acronym);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getVersioningContextByName(acronym);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Exposes the given versioning context. Nothing is returned, so the tunnel's Object result is
     * discarded.
     */
    public void expose( final com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // The context object itself is the single argument value; its type name is the fully
          // qualified VersioningContext class.
          Object[] paramObjects = new Object[]{context};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "expose", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).expose(context);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // The helper's return value is ignored here, since expose returns nothing.
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.expose(context);
                      // PrivilegedExceptionAction.run must return an Object, so void calls return
                      // null purely to satisfy that signature.
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.expose(context);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Updates favorites for a context, with updateEnabled as a primitive flag passed on unchanged
     * to whichever route is taken.
     */
    public void updateFavorites( final com.alvilin.client.persistence.common.versioning.VersioningContext context, final boolean updateEnabled)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // updateEnabled is autoboxed into the Object array, while the type list names the
          // primitive "boolean". Example: updateFavorites(ctx, true) sends values {ctx,
          // Boolean.TRUE} with types {"...VersioningContext", "boolean"}.
          Object[] paramObjects = new Object[]{context, updateEnabled};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "boolean"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "updateFavorites", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).updateFavorites(context, updateEnabled);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.updateFavorites(context, updateEnabled);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.updateFavorites(context, updateEnabled);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Installs a snapshot for a context with a list of migration instructions; the list is handed
     * on as the same object on the core and stub routes.
     */
    public void installSnapshot(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final java.util.List<MigrationInstruction> migrationInstructions)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{context, migrationInstructions};
          // The list travels under the erased name java.util.List; the MigrationInstruction
          // element type is not part of the sent signature.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "installSnapshot", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).installSnapshot(context, migrationInstructions);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      // Both captured parameters are final, which lets the anonymous action read
                      // them.
                      stub.installSnapshot(context, migrationInstructions);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.installSnapshot(context, migrationInstructions);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns the installed snapshots, filtered and sorted by the SortedFilter, with
   * includedBranchTip passed on. Every route yields an untyped List; the unchecked annotation
   * covers the conversion to List<InstalledSnapshot>, so element types are only checked when a
   * caller reads an element.
   */
  @SuppressWarnings({"unchecked"})
    public List<InstalledSnapshot> getInstalledSnapshots(final SortedFilter sorter, final boolean includedBranchTip)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // includedBranchTip is boxed into the value array while the type list records "boolean",
          // keeping the primitive form in the signature.
          Object[] paramObjects = new Object[]{sorter, includedBranchTip};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.server.ejb.persistence.SortedFilter", "boolean"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getInstalledSnapshots", parameterTypes, paramObjects);
          // Raw cast: only the List type is checked here, not the element type.
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The core's result is cast to a raw List as well, which is what the unchecked
          // suppression on this method covers.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getInstalledSnapshots(sorter, includedBranchTip);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getInstalledSnapshots(sorter, includedBranchTip);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getInstalledSnapshots(sorter, includedBranchTip);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns installed-snapshot entries for one snapshot id, filtered by sorter, with tip passed
   * through as a primitive flag.
   */
  @SuppressWarnings({"unchecked"})
    public List<InstalledSnapshot> getSpecificInstalledSnapshot(final SortedFilter sorter, final ID<POType.Snapshot> id, final boolean tip)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Values are ordered sorter, id, tip, matching the three type names on the next line
          // position by position.
          Object[] paramObjects = new Object[]{sorter, id, tip};
          // The ID is sent with the erased type name
          // "com.alvilin.client.persistence.common.ID". The POType parameter does not
          // appear in the signature string.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.server.ejb.persistence.SortedFilter", "com.alvilin.client.persistence.common.ID", "boolean"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getSpecificInstalledSnapshot", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // In-core call with the typed ID, so the POType parameter is still checked by the
          // compiler on this route only.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSpecificInstalledSnapshot(sorter, id, tip);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getSpecificInstalledSnapshot(sorter, id, tip);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getSpecificInstalledSnapshot(sorter, id, tip);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns a list of strings for the given snapshot id, taking the same three-route path; the raw
   * List cast leaves element types unchecked until read.
   */
  @SuppressWarnings({"unchecked"})
    public List<String> getInstanceRunningInSnapshot(final ID<POType.Snapshot> from)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{from};
          // A single erased ID entry; the Snapshot POType parameter does not appear in the sent
          // signature.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getInstanceRunningInSnapshot", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getInstanceRunningInSnapshot(from);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      // The id captured here is the final parameter named from.
                      return stub.getInstanceRunningInSnapshot(from);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getInstanceRunningInSnapshot(from);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns a list of strings for a snapshot id. Same argument shape as
   * getInstanceRunningInSnapshot, so over the tunnel the two are distinguished only by their
   * method name strings.
   */
  @SuppressWarnings({"unchecked"})
    public List<String> getSnapshotProcessInstances(final ID<POType.Snapshot> snapshotId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{snapshotId};
          // Same one-entry signature as the previous method: only the method name string tells
          // them apart.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getSnapshotProcessInstances", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSnapshotProcessInstances(snapshotId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getSnapshotProcessInstances(snapshotId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getSnapshotProcessInstances(snapshotId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Moves between two snapshots given their ids. Two overloads share the name migrate; over the
     * tunnel they are told apart only by the type list, two ID entries here against three entries
     * for the File variant.
     */
    public void migrate( final ID<POType.Snapshot> from, final ID<POType.Snapshot> to)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{from, to};
          // Both ids erase to the same type name, so the order of from and to in the value array
          // is the only thing distinguishing them.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "migrate", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrate(from, to);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.migrate(from, to);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.migrate(from, to);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Three-argument migrate taking a File. The File object is handed on unchanged on every route;
     * this delegate never opens or reads it.
     */
    public void migrate( final ID<POType.Snapshot> from, final ID<POType.Snapshot> to,final File orphanTokenPolicy)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{from, to, orphanTokenPolicy};
          // The third type name, java.io.File, is what selects this overload rather than the
          // two-argument one when the tunnel resolves the call.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "java.io.File"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "migrate", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrate(from, to, orphanTokenPolicy);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.migrate(from, to, orphanTokenPolicy);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.migrate(from, to, orphanTokenPolicy);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Deletes by snapshot id through the chosen route; nothing is returned, so a failure surfaces
     * only as the converted exception.
     */
    public void deleteInstance( final ID<POType.Snapshot> from)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{from};
          // One erased ID entry, the same signature shape used by several other single-id methods
          // here.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "deleteInstance", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).deleteInstance(from);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.deleteInstance(from);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.deleteInstance(from);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Migrates instances into the destination snapshot following the instructions and returns an
     * InstallationStatus.
     */
    public com.alvilin.client.persistence.InstallationStatus
        migrateInstances( final ID<POType.Snapshot> destSnapshotId, final java.util.List<MigrationInstruction> migrationInstructions)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{destSnapshotId, migrationInstructions};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "java.util.List"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "migrateInstances", parameterTypes, paramObjects);
          // The tunnel route casts to the imported short name and the WebSphere route to the fully
          // qualified name; both refer to the same class.
          return (InstallationStatus) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrateInstances(destSnapshotId, migrationInstructions);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.client.persistence.InstallationStatus) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.migrateInstances(destSnapshotId, migrationInstructions);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.migrateInstances(destSnapshotId, migrationInstructions);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the installation status for a versioning context; the three routes return the status
     * object they receive without further checks.
     */
    public com.alvilin.client.persistence.InstallationStatus
        getInstallationStatus( final com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{context};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getInstallationStatus", parameterTypes, paramObjects);
          return (InstallationStatus) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The core returns a typed InstallationStatus, so no cast is needed on this route.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getInstallationStatus(context);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.client.persistence.InstallationStatus) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getInstallationStatus(context);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getInstallationStatus(context);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Sets the installation status of a context. Context and status are sent in that order, each
     * under its own fully qualified type name.
     */
    public void changeInstallationStatus( final com.alvilin.client.persistence.common.versioning.VersioningContext context,final com.alvilin.client.persistence.InstallationStatus status)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{context, status};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.InstallationStatus"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "changeInstallationStatus", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).changeInstallationStatus(context, status);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // As in the other void methods, the helper's result is discarded.
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.changeInstallationStatus(context, status);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.changeInstallationStatus(context, status);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the ids of snapshots for the given context as a Set. Every route yields a raw Set,
     * and the cast does not check that the elements are Snapshot ids.
     */
    public Set<ID<POType.Snapshot>>
        getSnapshotsMigratingInstances( final com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{context};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getSnapshotsMigratingInstances", parameterTypes, paramObjects);
          // Raw cast to Set; the element type is not checked here.
          return (java.util.Set ) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.Set)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSnapshotsMigratingInstances(context);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.Set ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getSnapshotsMigratingInstances(context);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.Set)stub.getSnapshotsMigratingInstances(context);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Runs the single installation service for a context and returns an EJBWorkflowManagerResult.
     * The parameter is named vc here but is sent under the same VersioningContext type name as
     * context elsewhere.
     */
    public com.alvilin.component.common.workflow.EJBWorkflowManagerResult
        executeSingleInstallationService( final com.alvilin.client.persistence.common.versioning.VersioningContext vc)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{vc};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "executeSingleInstallationService", parameterTypes, paramObjects);
          // Tunnel results are cast to EJBWorkflowManagerResult; the WebSphere route casts to the
          // same class by its fully qualified name.
          return (EJBWorkflowManagerResult) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).executeSingleInstallationService(vc);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.component.common.workflow.EJBWorkflowManagerResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.executeSingleInstallationService(vc);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.executeSingleInstallationService(vc);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Runs the installation service for a context and returns a list of EJBWorkflowManagerResult.
     * Differs from executeSingleInstallationService only in method name string and in the raw List
     * cast on the result.
     */
    public java.util.List<EJBWorkflowManagerResult>
        executeInstallationService( final com.alvilin.client.persistence.common.versioning.VersioningContext vc)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{vc};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "executeInstallationService", parameterTypes, paramObjects);
          // Raw List cast; elements are not checked against EJBWorkflowManagerResult.
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).executeInstallationService(vc);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.executeInstallationService(vc);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.executeInstallationService(vc);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Adds a time period to a time schedule by id. Both ids erase to the same type name, so the
     * tunnel signature is two identical ID entries and only argument order tells the period id
     * from the schedule id.
     */
    public void addTimePeriodToTimeSchedule( final ID<POType.TimePeriod> timePeriodId, final ID<POType.TimeSchedule> timeScheduleId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Order matters: value 0 is the period id and value 1 the schedule id.
          Object[] paramObjects = new Object[]{timePeriodId, timeScheduleId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "addTimePeriodToTimeSchedule", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).addTimePeriodToTimeSchedule(timePeriodId, timeScheduleId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.addTimePeriodToTimeSchedule(timePeriodId, timeScheduleId);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.addTimePeriodToTimeSchedule(timePeriodId, timeScheduleId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Lists time-period ids belonging to one schedule. The result is cast to a raw List on each
   * route, so element types are not checked here.
   */
  @SuppressWarnings({"unchecked"})
    public List<ID<POType.TimePeriod>> listTimePeriod( final ID<POType.TimeSchedule> timeScheduleId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{timeScheduleId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "listTimePeriod", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The core's result is cast to raw List as well, covered by the method's unchecked
          // suppression.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).listTimePeriod(timeScheduleId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.listTimePeriod(timeScheduleId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.listTimePeriod(timeScheduleId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Removes a time period from a schedule by id. The argument order matches
     * addTimePeriodToTimeSchedule, period first and schedule second.
     */
    public void removeTimePeriod( final ID<POType.TimePeriod> timePeriodId, final ID<POType.TimeSchedule> timeScheduleId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Same two-ID signature as addTimePeriodToTimeSchedule; only the method name string
          // differs over the tunnel.
          Object[] paramObjects = new Object[]{timePeriodId, timeScheduleId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "removeTimePeriod", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).removeTimePeriod(timePeriodId, timeScheduleId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.removeTimePeriod(timePeriodId, timeScheduleId);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.removeTimePeriod(timePeriodId, timeScheduleId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the default TimeSchedule; a no-argument call whose tunnel result is cast to the
     * imported TimeSchedule type.
     */
    public com.alvilin.client.persistence.TimeSchedule
        getDefaultTimeSchedule() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getDefaultTimeSchedule", parameterTypes, paramObjects);
          return (TimeSchedule) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getDefaultTimeSchedule();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // The WebSphere route casts to the fully qualified TimeSchedule name, which is the
              // same class as the import.
              return (com.alvilin.client.persistence.TimeSchedule) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getDefaultTimeSchedule();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getDefaultTimeSchedule();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the default HolidaySchedule with the same route order; no arguments are sent over
     * the tunnel.
     */
    public com.alvilin.client.persistence.HolidaySchedule
        getDefaultHolidaySchedule() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getDefaultHolidaySchedule", parameterTypes, paramObjects);
          return (HolidaySchedule) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // In-core call returns the typed HolidaySchedule directly.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getDefaultHolidaySchedule();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.client.persistence.HolidaySchedule) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getDefaultHolidaySchedule();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getDefaultHolidaySchedule();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the default time zone as a String, exactly as produced by whichever route is taken.
     */
    public java.lang.String
        getDefaultTimeZone() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getDefaultTimeZone", parameterTypes, paramObjects);
          // A non-String result from the tunnel fails this cast with ClassCastException, which the
          // catch converts.
          return (java.lang.String) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getDefaultTimeZone();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.lang.String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getDefaultTimeZone();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getDefaultTimeZone();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Sets the active flag on a snapshot by id. This overload and the context-and-reference
     * overload share a name, so over the tunnel the type list decides which one is meant.
     */
    public void setActiveStatus( final ID<POType.Snapshot> snapshotId, final boolean active)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{snapshotId, active};
          // Signature ID then boolean, which separates this overload from the
          // VersioningContext-and-Reference form.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "boolean"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "setActiveStatus", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).setActiveStatus(snapshotId, active);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.setActiveStatus(snapshotId, active);
                      // Returns null only because run must return an Object.
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.setActiveStatus(snapshotId, active);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Overload of setActiveStatus taking a versioning context and a raw Reference instead of an id
     * and flag; both objects are handed on unchanged.
     */
    public void setActiveStatus( final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, final com.alvilin.client.persistence.common.Reference reference)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{versioningContext, reference};
          // The Reference is sent under its raw class name, so no type argument reaches the
          // tunnel.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "setActiveStatus", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).setActiveStatus(versioningContext, reference);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.setActiveStatus(versioningContext, reference);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.setActiveStatus(versioningContext, reference);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns exposed items for a snapshot id with a tip flag, as a raw List cast on every route.
   */
  @SuppressWarnings({"unchecked"})
    public List<ExposedItem> getExposedItems(final ID<POType.Snapshot> snapshotId, final boolean tip)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Values snapshotId and tip, with tip boxed but typed as "boolean".
          Object[] paramObjects = new Object[]{snapshotId, tip};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "boolean"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getExposedItems", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getExposedItems(snapshotId, tip);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getExposedItems(snapshotId, tip);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getExposedItems(snapshotId, tip);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns event subscriptions for a snapshot id with a tip flag. Same signature shape as
   * getExposedItems; only the method name string differs over the tunnel.
   */
  @SuppressWarnings({"unchecked"})
    public List<EventSubscription> getEventSubscriptions(final ID<POType.Snapshot> snapshotId, final boolean tip)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{snapshotId, tip};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "boolean"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getEventSubscriptions", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // Raw List cast of the core's result, covered by the unchecked suppression.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getEventSubscriptions(snapshotId, tip);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getEventSubscriptions(snapshotId, tip);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getEventSubscriptions(snapshotId, tip);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Copies settings from one snapshot to another, with three flags in the fixed order
     * environment variables, participant groups, EPV values.
     */
    public void syncSnapshotSettings( final ID<POType.Snapshot> syncSource, final ID<POType.Snapshot> syncTarget, final boolean syncEnvironmentVariables, final boolean syncParticipantGroups, final boolean syncEPVValues)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{syncSource, syncTarget, syncEnvironmentVariables, syncParticipantGroups, syncEPVValues};
          // The type list reads ID, ID, boolean, boolean, boolean, so nothing in the signature
          // distinguishes source from target or one flag from another; position alone carries
          // their meaning.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean", "boolean", "boolean"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "syncSnapshotSettings", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).syncSnapshotSettings(syncSource, syncTarget, syncEnvironmentVariables, syncParticipantGroups, syncEPVValues);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      // All five captured parameters are final so the anonymous action can use
                      // them.
                      stub.syncSnapshotSettings(syncSource, syncTarget, syncEnvironmentVariables, syncParticipantGroups, syncEPVValues);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.syncSnapshotSettings(syncSource, syncTarget, syncEnvironmentVariables, syncParticipantGroups, syncEPVValues);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns a SyncSnapshotPreview for a source and target snapshot, taking the same two ids in
     * the same order as syncSnapshotSettings but without the flags.
     */
    public com.alvilin.data.SyncSnapshotPreview
        getSyncSnapshotPreview( final ID<POType.Snapshot> syncSource, final ID<POType.Snapshot> syncTarget)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{syncSource, syncTarget};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getSyncSnapshotPreview", parameterTypes, paramObjects);
          // The tunnel result is cast to the imported SyncSnapshotPreview type.
          return (SyncSnapshotPreview) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getSyncSnapshotPreview(syncSource, syncTarget);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.alvilin.data.SyncSnapshotPreview) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getSyncSnapshotPreview(syncSource, syncTarget);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getSyncSnapshotPreview(syncSource, syncTarget);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns active favorites for one exposed type. This overload and the one with a user id share
   * a name; over the tunnel the one-entry and two-entry type lists tell them apart.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType exposedType)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{exposedType};
          // The nested type is written in source form with a dot between TWProcess and
          // ExposedType; this string is part of the signature key sent through the tunnel.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.TWProcess.ExposedType"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoriteOfServiceExposeType", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoriteOfServiceExposeType(exposedType);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getActiveFavoriteOfServiceExposeType(exposedType);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getActiveFavoriteOfServiceExposeType(exposedType);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Same query as the previous overload, restricted to the given user id.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType exposedType, final ID<POType.User> userId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{exposedType, userId};
          // The user id is sent under the erased ID name, so only the array length separates this
          // overload from the one-argument form.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.TWProcess.ExposedType", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoriteOfServiceExposeType", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoriteOfServiceExposeType(exposedType, userId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getActiveFavoriteOfServiceExposeType(exposedType, userId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getActiveFavoriteOfServiceExposeType(exposedType, userId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns favorites of one exposed type, without restricting to active ones as
   * getActiveFavoriteOfServiceExposeType does; otherwise the same argument shape.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getFavoriteOfServiceExposeType(final TWProcess.ExposedType exposedType)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{exposedType};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.TWProcess.ExposedType"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoriteOfServiceExposeType", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The core's list is cast to raw List, as on the other two routes.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoriteOfServiceExposeType(exposedType);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getFavoriteOfServiceExposeType(exposedType);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getFavoriteOfServiceExposeType(exposedType);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * User-specific variant of getFavoriteOfServiceExposeType; argument order is exposed type first,
   * user id second.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getFavoriteOfServiceExposeType(final TWProcess.ExposedType exposedType, final ID<POType.User> userId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{exposedType, userId};
          // Two entries: the nested-type name, then the erased ID name.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.TWProcess.ExposedType", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoriteOfServiceExposeType", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoriteOfServiceExposeType(exposedType, userId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getFavoriteOfServiceExposeType(exposedType, userId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getFavoriteOfServiceExposeType(exposedType, userId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns favorites matching a predicate. The predicate object itself is the argument on every
   * route; this delegate does not apply it.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getFavoritesWithFilter(final com.gartaro.langutil.templates.UnaryPredicate<Favorite> filter)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{filter};
          // The predicate is sent under its raw interface name; the Favorite type argument is not
          // part of the signature.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.gartaro.langutil.templates.UnaryPredicate"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoritesWithFilter", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoritesWithFilter(filter);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getFavoritesWithFilter(filter);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getFavoritesWithFilter(filter);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Active-only counterpart of getFavoritesWithFilter with the same predicate argument and raw
   * List result.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getActiveFavoritesWithFilter(final com.gartaro.langutil.templates.UnaryPredicate<Favorite> filter)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{filter};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.gartaro.langutil.templates.UnaryPredicate"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoritesWithFilter", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The same predicate object is handed to the core unchanged.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoritesWithFilter(filter);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getActiveFavoritesWithFilter(filter);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getActiveFavoritesWithFilter(filter);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Predicate-filtered favorites for a given user; the two-entry type list separates it from the
   * one-argument overload.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getFavoritesWithFilter(final com.gartaro.langutil.templates.UnaryPredicate<Favorite> filter, final ID<POType.User> userId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Values filter then userId, in the same order as the type names.
          Object[] paramObjects = new Object[]{filter, userId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.gartaro.langutil.templates.UnaryPredicate", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getFavoritesWithFilter", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getFavoritesWithFilter(filter, userId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getFavoritesWithFilter(filter, userId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getFavoritesWithFilter(filter, userId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Active-only, user-specific predicate query; its signature matches getFavoritesWithFilter with
   * two arguments, so only the method name string differs over the tunnel.
   */
  @SuppressWarnings({"unchecked"})
    public List<Favorite> getActiveFavoritesWithFilter(final com.gartaro.langutil.templates.UnaryPredicate<Favorite> filter, final ID<POType.User> userId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{filter, userId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.gartaro.langutil.templates.UnaryPredicate", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveFavoritesWithFilter", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // The core route casts the returned list to raw List as the others do.
          return (java.util.List)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveFavoritesWithFilter(filter, userId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getActiveFavoritesWithFilter(filter, userId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.List)stub.getActiveFavoritesWithFilter(filter, userId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Tells whether an item is exposed to a user within a versioning context, returning a
     * primitive boolean on every route.
     */
    public boolean itemIsExposedToUser( final Reference<?> itemRef, final ID<POType.User> userId, final VersioningContext context)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // Values itemRef, userId, context, with type names Reference, ID and VersioningContext
          // in the same order.
          Object[] paramObjects = new Object[]{itemRef, userId, context};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.Reference", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.versioning.VersioningContext"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "itemIsExposedToUser", parameterTypes, paramObjects);
          // The Boolean cast is auto-unboxed on return, so a null result raises
          // NullPointerException inside the try and is converted by the catch like any other
          // failure.
          return (Boolean) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).itemIsExposedToUser(itemRef, userId, context);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              // The helper returns the action's result as Object, so it is held untyped before
              // being unboxed.
              Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.itemIsExposedToUser(itemRef, userId, context);
                  }
              });
              // Explicit unboxing of the Boolean from the action; a null here also raises
              // NullPointerException, which the catch converts.
              return ( (Boolean) objValue ).booleanValue();
          } else {
            RuntimeServices stub = getStub();
            return stub.itemIsExposedToUser(itemRef, userId, context);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Evaluates a script string against a workflow manager identified by an EJB Handle and returns
     * the result as a String. The handle and script are passed through unchanged.
     */
    public java.lang.String
        evaluateExpression( final javax.ejb.Handle ejbWorkflowManagerHandle, final java.lang.String script)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{ejbWorkflowManagerHandle, script};
          // javax.ejb.Handle is named by its interface type; the script is sent as
          // java.lang.String.
          java.lang.String[] parameterTypes = new java.lang.String[]{"javax.ejb.Handle", "java.lang.String"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "evaluateExpression", parameterTypes, paramObjects);
          return (java.lang.String) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).evaluateExpression(ejbWorkflowManagerHandle, script);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.lang.String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      // Both the handle and the script are captured final parameters.
                      return stub.evaluateExpression(ejbWorkflowManagerHandle, script);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.evaluateExpression(ejbWorkflowManagerHandle, script);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Tells whether favorites are enabled for a UCA id within a snapshot id, returning a primitive
     * boolean.
     */
    public boolean isUCAFavoriteEnabled( final ID<POType.UCA> ucaId, final ID<POType.Snapshot> snapshotId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{ucaId, snapshotId};
          // Both ids erase to the same type name, so the UCA id must come first and the snapshot
          // id second.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "isUCAFavoriteEnabled", parameterTypes, paramObjects);
          // Auto-unboxed on return; a null result becomes a NullPointerException that the catch
          // converts.
          return (Boolean) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).isUCAFavoriteEnabled(ucaId, snapshotId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.isUCAFavoriteEnabled(ucaId, snapshotId);
                  }
              });
              // Same explicit unboxing as in itemIsExposedToUser.
              return ( (Boolean) objValue ).booleanValue();
          } else {
            RuntimeServices stub = getStub();
            return stub.isUCAFavoriteEnabled(ucaId, snapshotId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Tells whether favorites are enabled for a web service id within a snapshot id. Same
     * signature shape as isUCAFavoriteEnabled; only the method name string differs over the
     * tunnel.
     */
    public boolean isWebServiceFavoriteEnabled( final ID<POType.WebService> webServiceId, final ID<POType.Snapshot> snapshotId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{webServiceId, snapshotId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "isWebServiceFavoriteEnabled", parameterTypes, paramObjects);
          return (Boolean) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).isWebServiceFavoriteEnabled(webServiceId, snapshotId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.isWebServiceFavoriteEnabled(webServiceId, snapshotId);
                  }
              });
              // The action's Object result is cast to Boolean and unboxed here.
              return ( (Boolean) objValue ).booleanValue();
          } else {
            RuntimeServices stub = getStub();
            return stub.isWebServiceFavoriteEnabled(webServiceId, snapshotId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Migrates global data for a context with a list of migration instructions. Same argument
     * types as installSnapshot, so over the tunnel only the method name string tells them apart.
     */
    public void migrateGlobalData( final com.alvilin.client.persistence.common.versioning.VersioningContext context, final java.util.List<MigrationInstruction> migrationInstructions)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{context, migrationInstructions};
          // Both entries are erased names: VersioningContext and java.util.List.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "migrateGlobalData", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).migrateGlobalData(context, migrationInstructions);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.migrateGlobalData(context, migrationInstructions);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.migrateGlobalData(context, migrationInstructions);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Activates scheduled UCAs for a snapshot id. Two overloads share this name; over the tunnel
     * the one-entry type list selects this form.
     */
    public void activateScheduledUCAs( final ID<POType.Snapshot> snapshotId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{snapshotId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          // The tunnel call returns nothing useful for a void operation, so its result is not
          // kept.
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "activateScheduledUCAs", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).activateScheduledUCAs(snapshotId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.activateScheduledUCAs(snapshotId);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.activateScheduledUCAs(snapshotId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Overload with an extra assumeSnapshotActive flag, passed on unchanged to the core or stub.
     */
    public void activateScheduledUCAs( final ID<POType.Snapshot> snapshotId, final boolean assumeSnapshotActive)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // The flag is boxed into the value array while the type list records "boolean", giving
          // the two-entry signature that picks this overload.
          Object[] paramObjects = new Object[]{snapshotId, assumeSnapshotActive};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID", "boolean"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "activateScheduledUCAs", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).activateScheduledUCAs(snapshotId, assumeSnapshotActive);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.activateScheduledUCAs(snapshotId, assumeSnapshotActive);
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.activateScheduledUCAs(snapshotId, assumeSnapshotActive);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Generic over X, a subtype of AbstractLibraryPO, and returns a String-to-String map. The list
     * is handed on as given, and every route yields a raw Map that is cast without checking key or
     * value types.
     */
    public <X extends AbstractLibraryPO> java.util.Map<java.lang.String, java.lang.String>
        resolveAmbiguousNames( final java.util.List<X> poList)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{poList};
          // The generic list is sent as plain java.util.List, so X does not appear in the tunnel
          // signature.
          java.lang.String[] parameterTypes = new java.lang.String[]{"java.util.List"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "resolveAmbiguousNames", parameterTypes, paramObjects);
          return (java.util.Map ) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // Raw Map cast of the core's result; key and value types are not checked here.
          return (java.util.Map)com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).resolveAmbiguousNames(poList);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.Map ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.resolveAmbiguousNames(poList);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return (java.util.Map)stub.resolveAmbiguousNames(poList);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the runtime-reference id for a Reference. The parameter is a raw Reference, and the
     * result is cast to ID<POType.RTReference> on the tunnel and WebSphere routes.
     */
    public ID<POType.RTReference>
        getId(final Reference ref)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{ref};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.Reference"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getId", parameterTypes, paramObjects);
          // This generic cast only checks that the object is an ID; the POType argument is not
          // verified at run time.
          return (ID<POType.RTReference>) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getId(ref);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (ID<POType.RTReference>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getId(ref);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getId(ref);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns the Reference for a runtime-reference id, the inverse direction of getId.
     */
    public Reference
        getReference(final ID<POType.RTReference> id)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{id};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getReference", parameterTypes, paramObjects);
          // Cast to the raw Reference type; no type argument is checked.
          return (Reference) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getReference(id);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (Reference) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getReference(id);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getReference(id);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Sets up installation of a snapshot for a context and returns a JobStatus from the fds common
     * package.
     */
    public com.ibm.bpm.fds.common.JobStatus
        setupSnapshotInstallation( final com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{context};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "setupSnapshotInstallation", parameterTypes, paramObjects);
          // The tunnel result is cast to JobStatus through the import; the WebSphere route uses
          // the fully qualified name of the same class.
          return (JobStatus) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).setupSnapshotInstallation(context);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (com.ibm.bpm.fds.common.JobStatus) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.setupSnapshotInstallation(context);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.setupSnapshotInstallation(context);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


    /**
     * Returns ad hoc BPDInstanceAction entries for an id given as a raw ID, so any POType can be
     * passed at compile time.
     */
    public java.util.List<com.alvilin.server.ejb.bpd.BPDInstanceAction>
        getAdHocActions( final ID instanceOrTaskId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{instanceOrTaskId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getAdHocActions", parameterTypes, paramObjects);
          // Generic cast to List<BPDInstanceAction>; only the List type is checked at run time.
          return (List<BPDInstanceAction>) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getAdHocActions(instanceOrTaskId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (List<BPDInstanceAction>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getAdHocActions(instanceOrTaskId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getAdHocActions(instanceOrTaskId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns the standard action names for a raw ID as a List of strings, with the same unchecked
   * list casts.
   */
  @SuppressWarnings({"unchecked"})
    public java.util.List<java.lang.String>
        getStandardActions( final ID instanceOrTaskId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{instanceOrTaskId};
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.common.ID"};
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getStandardActions", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          // On this route the core's typed result is returned without a cast.
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getStandardActions(instanceOrTaskId);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getStandardActions(instanceOrTaskId);
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getStandardActions(instanceOrTaskId);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }


  /**
   * Returns BPDInstanceMeasures for active instances. It takes no arguments and names
   * AlraNoException by its imported short name, the same type as in the other methods.
   */
  @SuppressWarnings({"unchecked"})
    public List<BPDInstanceMeasures> getActiveBpdInstanceMeasures()
    throws BusinessDelegateException, AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{};
          java.lang.String[] parameterTypes = new java.lang.String[]{};
          // No arguments, so both arrays are empty and the method name alone selects the
          // operation.
          Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "getActiveBpdInstanceMeasures", parameterTypes, paramObjects);
          return (java.util.List) objVal;
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          return com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).getActiveBpdInstanceMeasures();
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      return stub.getActiveBpdInstanceMeasures();
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            return stub.getActiveBpdInstanceMeasures();
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }

  /**
   * Merges one BPDInstanceMeasures object into the stored measures through the chosen route;
   * nothing is returned, so failures appear only as the converted exception.
   */
  public void mergeMeasureIntoBPDInstanceMeasures(final BPDInstanceMeasures measure)
          throws BusinessDelegateException, AlraNoException {
        try {
        // check for HttpTunneling
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          Object[] paramObjects = new Object[]{measure};
          // The measure is sent under the fully qualified BPDInstanceMeasures class name.
          java.lang.String[] parameterTypes = new java.lang.String[]{"com.alvilin.client.persistence.BPDInstanceMeasures"};
          EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RuntimeServicesDelegate", "mergeMeasureIntoBPDInstanceMeasures", parameterTypes, paramObjects);
        } else if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
          com.alvilin.core.Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class).mergeMeasureIntoBPDInstanceMeasures(measure);
        } else {
          //if we are running on websphere make sure to pass the current subject along
          if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction () {
                  public Object run () throws Exception {
                      com.alvilin.server.ejb.runtime.RuntimeServices stub = getStub();
                      stub.mergeMeasureIntoBPDInstanceMeasures(measure);
                      // Null is returned only to satisfy run's Object return type.
                      return null;
                  }
              });
          } else {
            RuntimeServices stub = getStub();
            stub.mergeMeasureIntoBPDInstanceMeasures(measure);
          }
        }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }

}
