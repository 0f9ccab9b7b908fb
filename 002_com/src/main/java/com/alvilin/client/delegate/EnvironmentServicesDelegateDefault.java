/*
 * Forwards environment-variable and server-environment calls to whichever backend the runtime
 * selects, passing each method's name and arguments through unchanged. Every public method tests
 * the same routes in the same order: HTTP tunnelling through the REST helper first, then the
 * in-process core object from the registry when running inside the core and forceEjbCall is false,
 * then a remote EJB call run under the current subject's context on the WebSphere 6.1 platform,
 * and otherwise a plain remote EJB call. Both EJB routes get their remote interface from getStub,
 * which looks it up once per lookup source and keeps it in cachedStub. Every exception raised on
 * any route passes through BusinessDelegateException.asBusinessDelegateException before it leaves
 * the method.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.environment.EnvironmentServices;
import com.alvilin.server.ejb.environment.EnvironmentServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The constructor used decides which lookup source getStub reads (JNDI scope, provider URL, or
 * service locator) and whether the in-core shortcut may be taken; none of these fields is changed
 * after construction.
 */
public class EnvironmentServicesDelegateDefault
  implements EnvironmentServicesDelegate
{
  /**
   * Traces stub lookup at fine level, plus entering and exiting records for getStub.
   */
  private static final Logger logger = Logger.getLogger(EnvironmentServicesDelegateDefault.class.getName());
  /**
   * JNDI provider URL; getStub reads it only when jndiScope is null, building an InitialContext
   * that points at this URL.
   */
  private String providerUrl;
  /**
   * Used by getStub only when jndiScope and providerUrl are both null, with null meaning the
   * default locator instance. It is also handed as-is, possibly null, to the tunnelling and
   * WebSphere helpers.
   */
  private ServiceLocator locator;
  /**
   * When true, calls skip the in-core registry route even inside the core; tunnelling is still
   * checked first and still wins.
   */
  private boolean forceEjbCall;
  /**
   * Prefix for the JNDI name; when non-null it has priority over providerUrl and locator in
   * getStub.
   */
  private String jndiScope;
  /**
   * The scope string, URL string or locator that cachedStub was created from, compared by
   * reference, so only the very same object counts as a hit. It stays null until the first lookup
   * succeeds.
   */
  private Object cacheContext;
  /**
   * Remote interface returned by getStub; valid only together with cacheContext, and both are
   * written only after create() succeeds.
   */
  private EnvironmentServices cachedStub;

  /**
   * All sources are null, so getStub falls through to ServiceLocator.getDefaultInstance(), and
   * forceEjbCall is false, so the in-core route is allowed.
   */
  public EnvironmentServicesDelegateDefault()
  {
  }

  /**
   * Only the provider URL is set, so getStub takes the provider URL branch and forceEjbCall stays
   * false.
   */
  public EnvironmentServicesDelegateDefault(String providerUrl)
  {
    this.providerUrl = providerUrl;
  }

  /**
   * If jndiScope is non-null, getStub never reads providerUrl; the URL matters only when the scope
   * is null.
   */
  public EnvironmentServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    this.jndiScope = jndiScope;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Locator-based lookup; passing null here behaves like the no-argument constructor.
   */
  public EnvironmentServicesDelegateDefault(ServiceLocator locator)
  {
    this.locator = locator;
  }

  /**
   * Same lookup as the single-argument URL constructor, with the in-core shortcut optionally
   * disabled.
   */
  public EnvironmentServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Same lookup as the locator constructor, with the in-core shortcut optionally disabled.
   */
  public EnvironmentServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Returns the cached remote interface when the current source is the same object as
   * cacheContext; otherwise it looks up the home, narrows it, calls create() and records the
   * source. The source is jndiScope, else providerUrl, else locator or the default locator. The
   * method is synchronized, so concurrent callers cannot both look up and overwrite the cache.
   * Naming, create and remote failures become ServiceLocatorException and leave the cache as it
   * was, so the next call retries the lookup.
   */
  protected synchronized EnvironmentServices getStub()
    throws ServiceLocatorException
  {
    try
    {
      // The matching exiting record sits in the finally block, so the pair is logged even on
      // cached returns and thrown exceptions.
      logger.entering(getClass().getName(), "getStub()");
      logger.fine("JNDIScope =" + this.jndiScope);
      logger.fine("ProviderURL =" + this.providerUrl);

      // The cached stub is reused as long as the lookup source it came from is unchanged
      if (this.jndiScope != null)
      {
        // Because jndiScope never changes after construction, every call after the first
        // successful lookup returns here without touching JNDI.
        if (this.jndiScope == this.cacheContext)
        {
          return this.cachedStub;
        }
        logger.fine("JNDI Scope Found, value = " + this.jndiScope);
        // The no-argument InitialContext takes its settings from the environment and system
        // properties; only the name is scoped.
        InitialContext ctx = new InitialContext();
        logger.fine("Default Initial Context Created");
        // For example, a jndiScope of "cell/nodes" gives the lookup name
        // "cell/nodes/ejb/EnvironmentServices".
        String lookupString = this.jndiScope + "/" + "ejb/EnvironmentServices";
        logger.fine("JNDI lookupString Value =" + lookupString);
        // narrow converts the looked-up RMI-IIOP reference into the home interface, and create()
        // yields a new remote object. If either step throws, the fields below are not updated.
        this.cachedStub = ((EnvironmentServicesHome)PortableRemoteObject
          .narrow(ctx.lookup(lookupString), EnvironmentServicesHome.class))
          .create();
        // The source is recorded only after create() succeeded, so the cache never pairs a source
        // with a stale or missing stub.
        this.cacheContext = this.jndiScope;

        return this.cachedStub;
      }if (this.providerUrl != null)
      {
        if (this.providerUrl == this.cacheContext)
        {
          return this.cachedStub;
        }
        logger.fine("Provider URL Found, value = " + this.providerUrl);
        // This single-entry table overrides only the provider URL; every other JNDI property keeps
        // its default.
        Hashtable jndiProps = new Hashtable();

        // This key is the value of the standard Context.PROVIDER_URL constant.
        jndiProps.put("java.naming.provider.url", this.providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        logger.fine("Initial Context Created with jndi property Map created.");

        // Unlike the scope branch, the name is used unprefixed because the provider URL already
        // selects the naming server.
        logger.fine("JNDI lookupString Value =ejb/EnvironmentServices");
        this.cachedStub = ((EnvironmentServicesHome)PortableRemoteObject
          .narrow(ctx.lookup("ejb/EnvironmentServices"), EnvironmentServicesHome.class))
          .create();
        this.cacheContext = this.providerUrl;

        return this.cachedStub;
      }

      // The default instance is fetched again on each call that reaches this point, so a different
      // default object makes the reference check below miss and recreates the stub.
      ServiceLocator specificLocator = this.locator == null ? ServiceLocator.getDefaultInstance() : 
        this.locator;
      // With a fixed locator this hits on every call after the first successful lookup.
      if (specificLocator == this.cacheContext)
      {
        return this.cachedStub;
      }
      // The lookup goes through the locator rather than an InitialContext, and the narrowed home
      // passes through proxyEJBHome before create() is called on what it returns.
      this.cachedStub = specificLocator.proxyEJBHome((EnvironmentServicesHome)PortableRemoteObject
        .narrow(specificLocator
        .lookup("ejb/EnvironmentServices"), EnvironmentServicesHome.class)).create();

      this.cacheContext = specificLocator;

      return this.cachedStub;
    }
    catch (NamingException ne)
    {
      // Each of the three catch blocks wraps the failure in ServiceLocatorException; the public
      // methods then pass it to asBusinessDelegateException.
      logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
      throw new ServiceLocatorException(ne);
    }
    catch (CreateException ce)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = " + ce.getMessage());
      throw new ServiceLocatorException(ce);
    }
    catch (RemoteException re)
    {
      logger.fine("Naming Exception during service locator lookup, Exception = " + re.getMessage());
      throw new ServiceLocatorException(re);
    }
    finally {
      // Runs on every exit path, including the early cached returns.
      logger.exiting(getClass().getName(), "getStub()");
    }
  }

  /**
   * Returns the server's environment type. Like every method below, it tries tunnelling, then the
   * in-core object, then WebSphere 6.1 with the subject context, then a direct stub call.
   */
  public EnvironmentType getServerEnvironment()
    throws BusinessDelegateException, AlraNoException
  {
    try {
      // Tunnelling is tested before anything else, so when it is on, neither forceEjbCall nor the
      // platform has any effect.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        // Both arrays are empty because the method takes no arguments; callEJB matches the target
        // by interface name, method name and parameter type names.
        Object[] paramObjects = new Object[0];

				String[] parameterTypes = new String[0];

        // The target is named by the delegate interface, not the JNDI name, and the call goes
        // through this.locator even when it is null.
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getServerEnvironment", parameterTypes, paramObjects);

        // callEJB returns Object, so the result is cast back to the declared return type.
        return (EnvironmentType)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // The registry entry "EnvironmentServicesCore" is fetched typed as the delegate interface
        // and called directly in the same process, with no stub involved.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getServerEnvironment();
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Both the stub lookup and the remote call run inside the action, so they happen under the
        // current subject's context. The helper's Object result is cast back to the return type.
        return (EnvironmentType)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            // The anonymous action reaches the delegate through the outer instance, so it shares
            // the same synchronized cache as direct calls.
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getServerEnvironment();
          }
        });
      }

      // Default route for any platform other than WebSphere 6.1, outside the core or with
      // forceEjbCall set.
      EnvironmentServices stub = getStub();
      return stub.getServerEnvironment();
    }
    catch (Exception ex) {
    	// This catches checked and runtime exceptions alike, including ServiceLocatorException
    	// from getStub and ClassCastException from the result casts.
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Reads the value of the variable with the given name in the versioning context. The arguments
   * must be final because the WebSphere action captures them.
   */
  public String getNamedValue(final VersioningContext context, final String envVarName)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        // Argument values and type names are paired by position, so both arrays must keep the same
        // order as the method signature.
        Object[] paramObjects = { context, envVarName };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"java.lang.String" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getNamedValue", parameterTypes, paramObjects);

        // The tunnelled result is cast to String; a null result passes through the cast unchanged.
        return (String)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getNamedValue(context, envVarName);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The action returns the stub's String as Object, which is cast back here.
        return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getNamedValue(context, envVarName);
          }
        });
      }

      // Calls getStub again on each invocation, which returns the cached stub when the source is
      // unchanged.
      EnvironmentServices stub = getStub();
      return stub.getNamedValue(context, envVarName);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Overload that takes the variable object rather than its name; routes and error handling match
   * getNamedValue.
   */
  public String getVariableValue(final VersioningContext context, final EnvironmentVariable envVar)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { context, envVar };

				// The remote method name is the same for both getVariableValue overloads, so these
				// type names are what selects this one on the tunnelling route.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"com.alvilin.client.persistence.EnvironmentVariable" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getVariableValue", parameterTypes, paramObjects);

        // Cast back from the Object that callEJB returns.
        return (String)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getVariableValue(context, envVar);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Same subject-context wrapping as the other getters, with the variable object captured by
        // the action.
        return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getVariableValue(context, envVar);
          }
        });
      }

      // Direct stub call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.getVariableValue(context, envVar);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Overload keyed by a reference to the variable instead of the variable object.
   */
  public String getVariableValue(final VersioningContext context, final Reference<POType.EnvironmentVariable> envVarRef)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { context, envVarRef };

				// The raw class name Reference is given because the generic argument is erased and
				// cannot appear in a type name.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"com.alvilin.client.persistence.common.Reference" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getVariableValue", parameterTypes, paramObjects);

        // Cast back from the Object that callEJB returns.
        return (String)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getVariableValue(context, envVarRef);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Same subject-context wrapping, with the reference captured by the action.
        return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getVariableValue(context, envVarRef);
          }
        });
      }

      // Direct stub call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.getVariableValue(context, envVarRef);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Writes a value by variable name. Having no result, the routes are an if-else chain rather than
   * early returns, and exactly one branch runs.
   */
  public void setNamedValue(final VersioningContext context, final String envVarName, final String value)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        // The value travels as the third argument, in the same position as its type name below.
        Object[] paramObjects = { context, envVarName, value };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"java.lang.String", "java.lang.String" };

        // The tunnelled result is ignored because the method returns nothing.
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "setNamedValue", parameterTypes, paramObjects);
      }
      else if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core write through the registry object, with no remote call.
        Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).setNamedValue(context, envVarName, value);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The helper's return value is discarded here.
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            stub.setNamedValue(context, envVarName, value);
            // The action must return an Object, so null stands in for the void result.
            return null;
          }
        });
      }
      else
      {
        EnvironmentServices stub = getStub();
        // Direct remote write used when no earlier route applies.
        stub.setNamedValue(context, envVarName, value);
      }
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Writes a value through a reference to the variable; the routes are the same as in
   * setNamedValue.
   */
  public void setValue(final VersioningContext context, final Reference<POType.EnvironmentVariable> envVarRef, final String value)
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { context, envVarRef, value };

				// Raw Reference type name, since generics are erased on this route as well.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"com.alvilin.client.persistence.common.Reference", "java.lang.String" };

        // The tunnelled result is ignored.
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "setValue", parameterTypes, paramObjects);
      }
      else if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core write through the registry object.
        Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).setValue(context, envVarRef, value);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context write; the action returns null because setValue has no result.
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            stub.setValue(context, envVarRef, value);
            return null;
          }
        });
      }
      else
      {
        // Direct remote write used when no earlier route applies.
        EnvironmentServices stub = getStub();
        stub.setValue(context, envVarRef, value);
      }
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Returns the variable's reference together with the variable itself as a Pair, searched from
   * the root context by name.
   */
  public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(final VersioningContext rootContext, final String envVarName)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { rootContext, envVarName };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"java.lang.String" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "lookupVariable", parameterTypes, paramObjects);

        // Unchecked cast to raw Pair: the element types are not checked here, so a mismatch would
        // surface only where the caller reads the pair.
        return (Pair)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core lookup through the registry object.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).lookupVariable(rootContext, envVarName);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The subject-context route uses the same raw Pair cast.
        return (Pair)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.lookupVariable(rootContext, envVarName);
          }
        });
      }

      // Direct remote lookup used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.lookupVariable(rootContext, envVarName);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Looks the name up in the given context and returns only the variable, without its reference.
   */
  public EnvironmentVariable lookupVariableInContext(final VersioningContext context, final String envVarName)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { context, envVarName };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"java.lang.String" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "lookupVariableInContext", parameterTypes, paramObjects);

        // Cast back from the Object that callEJB returns.
        return (EnvironmentVariable)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).lookupVariableInContext(context, envVarName);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The subject-context result is cast back from Object.
        return (EnvironmentVariable)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.lookupVariableInContext(context, envVarName);
          }
        });
      }

      // Direct remote lookup used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.lookupVariableInContext(context, envVarName);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Like lookupVariable but with an extra shortName argument, which is passed between the root
   * context and the variable name.
   */
  public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(final VersioningContext rootContext, final String shortName, final String envVarName)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        // The argument order of context, shortName and name must match the type names below and
        // the remote signature.
        Object[] paramObjects = { rootContext, shortName, envVarName };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"java.lang.String", "java.lang.String" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "lookupVariableInToolkit", parameterTypes, paramObjects);

        // Unchecked raw Pair cast, as in lookupVariable.
        return (Pair)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).lookupVariableInToolkit(rootContext, shortName, envVarName);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context route with the same raw cast.
        return (Pair)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.lookupVariableInToolkit(rootContext, shortName, envVarName);
          }
        });
      }

      // Direct remote lookup used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.lookupVariableInToolkit(rootContext, shortName, envVarName);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Returns the children found under the named variable in the context as a Set.
   */
  public Set<EnvironmentVariable> lookupChildrenInContext(final VersioningContext context, final String envVarName)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { context, envVarName };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"java.lang.String" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "lookupChildrenInContext", parameterTypes, paramObjects);

        // Raw Set cast; the element type is not checked here.
        return (Set)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).lookupChildrenInContext(context, envVarName);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context route with the same raw cast.
        return (Set)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.lookupChildrenInContext(context, envVarName);
          }
        });
      }

      // Direct remote lookup used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.lookupChildrenInContext(context, envVarName);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Returns the parent variable of envVar in the context. The parameter is not declared final,
   * unlike in the other methods.
   */
  public EnvironmentVariable getParent(final VersioningContext context, EnvironmentVariable envVar)
    throws BusinessDelegateException, AlraNoException
  {
    // A final copy is needed because the anonymous action can only capture final locals; it refers
    // to the same object as envVar.
    final EnvironmentVariable finalenvVar = envVar;
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        // Tunnelling sends the original parameter, which is the same reference as the copy.
        Object[] paramObjects = { context, envVar };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", 
					"com.alvilin.client.persistence.EnvironmentVariable" };

        // Cast back from the Object that callEJB returns.
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getParent", parameterTypes, paramObjects);

        return (EnvironmentVariable)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // The in-core and stub routes use the final copy.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getParent(context, finalenvVar);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context route, capturing the final copy.
        return (EnvironmentVariable)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getParent(context, finalenvVar);
          }
        });
      }

      // Direct remote call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.getParent(context, finalenvVar);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Returns the admin view of the environment variables for the target context as a List.
   */
  public List<AdminEnvironmentVariable> getAdminEnvironmentVariables(final VersioningContext target)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { target };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getAdminEnvironmentVariables", parameterTypes, paramObjects);

        // Raw List cast; the element type is not checked here.
        return (List)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core call through the registry object.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getAdminEnvironmentVariables(target);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context route with the same raw cast.
        return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getAdminEnvironmentVariables(target);
          }
        });
      }

      // Direct remote call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.getAdminEnvironmentVariables(target);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Same routing as getAdminEnvironmentVariables, but for the server variables.
   */
  public List<AdminEnvironmentVariable> getAdminServerVariables(final VersioningContext target)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { target };

				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext" };

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getAdminServerVariables", parameterTypes, paramObjects);

        // Raw List cast; the element type is not checked here.
        return (List)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core call through the registry object.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getAdminServerVariables(target);
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context route with the same raw cast.
        return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getAdminServerVariables(target);
          }
        });
      }

      // Direct remote call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.getAdminServerVariables(target);
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Returns a primitive boolean, so the object-returning routes must unbox.
   */
  public boolean isRepository()
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = new Object[0];

				String[] parameterTypes = new String[0];

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "isRepository", parameterTypes, paramObjects);

        // Unboxing a null result would throw NullPointerException, which the catch below converts
        // like any other exception.
        return ((Boolean)objVal).booleanValue();
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // The in-core object returns the primitive directly.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).isRepository();
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The action has to return an Object, so the stub's boolean is boxed inside it and unboxed
        // afterwards.
        Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return Boolean.valueOf(stub.isRepository());
          }
        });
        return objValue.booleanValue();
      }

      // Direct remote call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.isRepository();
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Sets the environment's basic type; the routes are an if-else chain because there is no result.
   */
  public void setEnvironment(final EnvironmentType.BasicType type)
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { type };

				String[] parameterTypes = { "com.alvilin.client.persistence.EnvironmentType.BasicType" };

        // The tunnelled result is ignored.
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "setEnvironment", parameterTypes, paramObjects);
      }
      else if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core call through the registry object.
        Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).setEnvironment(type);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The helper's result is ignored; the action below returns null.
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            stub.setEnvironment(type);
            return null;
          }
        });
      }
      else
      {
        // Direct remote call used when no earlier route applies.
        EnvironmentServices stub = getStub();
        stub.setEnvironment(type);
      }
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }

  /**
   * Returns the environment capability value.
   */
  public EnvironmentType.Capability getCapability()
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = new Object[0];

				String[] parameterTypes = new String[0];

        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EnvironmentServicesDelegate", "getCapability", parameterTypes, paramObjects);

        // Cast back from the Object that callEJB returns.
        return (EnvironmentType.Capability)objVal;
      }if ((TWEnvironment.isInsideCore()) && (!this.forceEjbCall))
      {
        // In-core call through the registry object.
        return Registry.getInstance().getEjbCore(
          "EnvironmentServicesCore", EnvironmentServicesDelegate.class).getCapability();
      }if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Subject-context result cast back from Object.
        return (EnvironmentType.Capability)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, 
          new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            EnvironmentServices stub = EnvironmentServicesDelegateDefault.this.getStub();
            return stub.getCapability();
          }
        });
      }

      // Direct remote call used when no earlier route applies.
      EnvironmentServices stub = getStub();
      return stub.getCapability();
    }
    catch (Exception ex) {
    	throw BusinessDelegateException.asBusinessDelegateException(ex);
    }
  }
}
