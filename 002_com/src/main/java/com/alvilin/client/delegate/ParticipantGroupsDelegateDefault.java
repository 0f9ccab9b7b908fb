/*
 * Forwards every participant-group operation to one of three back ends: a REST tunnel when
 * EJBProxyDelegateFactory reports HTTP tunneling, the in-process core implementation from the
 * Registry when running inside the core and forceEjbCall is false, or a remote ParticipantGroups
 * EJB stub. Each public method tests these conditions in that same order, and on the stub route it
 * wraps the call in WebsphereDelegateHelper when the platform property equals WEBSPHERE61. getStub
 * builds the stub from a JNDI scope, a provider URL or a service locator, in that priority, and
 * caches it with the object it was built from in two fields shared by all methods. Every exception
 * from any route is passed to BusinessDelegateException.asBusinessDelegateException and the result
 * is thrown. The constructors only choose the lookup source and the forceEjbCall flag.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.ejb.security.ParticipantGroups;
import com.alvilin.server.ejb.security.ParticipantGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Instances are configured once by a constructor; the lookup settings are never reassigned
 * afterwards, so each instance always uses the same getStub branch and, after the first successful
 * lookup, the same cached stub.
 */
public class ParticipantGroupsDelegateDefault implements ParticipantGroupsDelegate {

  /**
   * Construct a ParticipantGroupsDelegate using the default service locator
   */
  public ParticipantGroupsDelegateDefault() {
  }

  /**
   * Construct a ParticipantGroupsDelegate using direct pattern
   * @param providerURL The URL:port to look up for
   */
  public ParticipantGroupsDelegateDefault(String providerURL) {
    // With only a provider URL set, jndiScope stays null, so getStub skips the scope branch and
    // builds an InitialContext whose PROVIDER_URL is this value.
    this.providerUrl = providerURL;
  }

  /**
   * Construct a ParticipantGroupsDelegate using direct pattern with a JNDI scope
   * @param providerURL The URL:port to look up for
   * @param jndiScope The jndiScope property
   * @param forceEjbCall Always go through the EJB, even inside the core
   */
  public ParticipantGroupsDelegateDefault(String providerURL, String jndiScope, boolean forceEjbCall) {
    // jndiScope is checked before providerUrl in getStub, so when both are non-null the provider
    // URL is never used for the lookup.
    this.providerUrl = providerURL;
    this.jndiScope = jndiScope;
    // When true, every method skips the in-core shortcut and goes through the stub even when
    // TWEnvironment reports running inside the core; HTTP tunneling is still checked first and
    // still wins.
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Construct a ParticipantGroupsDelegate using service locator pattern
   * @param serviceLocator The service locator to be used
   */
  public ParticipantGroupsDelegateDefault(ServiceLocator serviceLocator) {
    // The locator is used by getStub only when providerUrl and jndiScope are both null, which
    // holds for this constructor; it is also handed to the tunnel helper and the WebSphere helper
    // by every method.
    this.locator = serviceLocator;
  }

  /**
   * Same lookup as the one-argument provider URL constructor, plus the flag that sends in-core
   * callers through the remote EJB.
   */
  public ParticipantGroupsDelegateDefault(String providerURL, boolean forceEjbCall) {
    this.providerUrl = providerURL;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Same lookup as the service locator constructor, plus the flag that sends in-core callers
   * through the remote EJB.
   */
  public ParticipantGroupsDelegateDefault(ServiceLocator serviceLocator, boolean forceEjbCall) {
    this.locator = serviceLocator;
    this.forceEjbCall = forceEjbCall;
  }

  /** getStub
   * @return ParticipantGroups
   */
  protected synchronized ParticipantGroups getStub() throws ServiceLocatorException {
    //cache the stub for subsequent call
    final String FN = "getStub()";
    // The method is synchronized so that cachedStub and cacheContext are always read and written
    // as a pair; without the lock, one thread could return a stub while another has only half
    // replaced the cache. The lock covers only the lookup, not the later calls on the returned
    // stub.
    try {
      logger.entering(getClass().getName(), FN);
      logger.fine("JNDIScope =" + jndiScope);
      logger.fine("ProviderURL =" + providerUrl);
      if (jndiScope != null) {
        // The cache test uses ==, so the stored stub is returned only when cacheContext is the
        // very same String object as jndiScope; because jndiScope is set once in a constructor and
        // stored into cacheContext below, every call after the first successful lookup hits.
        if (jndiScope == cacheContext) {
          return cachedStub;
        }
        logger.fine("JNDI Scope Found, value = " + jndiScope);
        // The no-argument InitialContext takes the JNDI environment defaults; the scope is applied
        // only as a name prefix. Example: jndiScope "scopeA" gives the lookup name
        // "scopeA/ejb/ParticipantGroups".
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        logger.fine("Default Initial Context Created");
        String lookupString = jndiScope + "/" + "ejb/ParticipantGroups";
        logger.fine("JNDI lookupString Value =" + lookupString);

        // narrow converts the looked-up remote reference to the home interface as RMI-IIOP
        // requires, then create() obtains the stub; if the lookup, narrow or create throws,
        // cachedStub is not assigned and cacheContext keeps its old value.
        cachedStub = ((ParticipantGroupsHome) javax.rmi.PortableRemoteObject.narrow(ctx.lookup(lookupString), ParticipantGroupsHome.class)).create();
        // The key is recorded only after create() has returned, so a failed lookup leaves no key
        // behind and the next call tries the lookup again.
        cacheContext = jndiScope;

        return cachedStub;
      } else if (providerUrl != null) {
        // Same identity test as the scope branch, now against providerUrl; this branch is reached
        // only while jndiScope is null.
        if (providerUrl == cacheContext) {
          return cachedStub;
        }

        logger.fine("Provider URL Found, value = " + providerUrl);
        // The Hashtable carries only PROVIDER_URL; other JNDI properties, such as the initial
        // context factory, come from the usual JNDI environment sources that InitialContext merges
        // in.
        java.util.Hashtable jndiProps = new java.util.Hashtable();
        jndiProps.put(javax.naming.Context.PROVIDER_URL, providerUrl);
        javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
        logger.fine("Initial Context Created with jndi property Map created.");
        logger.fine("JNDI lookupString Value =" + "ejb/ParticipantGroups");
        // Unlike the scope branch, the name is looked up with no prefix, relative to the server
        // named by the provider URL.
        cachedStub = ((ParticipantGroupsHome) javax.rmi.PortableRemoteObject.narrow(ctx.lookup("ejb/ParticipantGroups"), ParticipantGroupsHome.class)).create();
        cacheContext = providerUrl;
        return cachedStub;
      } else {
        ServiceLocator serviceLocator = null;
        // With no locator given, ServiceLocator.getDefaultInstance() is asked again on every call;
        // the cached stub is reused only while it returns the same object that was stored in
        // cacheContext, otherwise a fresh lookup is made.
        if (locator == null) {
          serviceLocator = ServiceLocator.getDefaultInstance();
        } else {
          serviceLocator = locator;
        }
        // Comparing against the locator object itself means a different locator instance always
        // forces a new lookup and create.
        if (serviceLocator == cacheContext) {
          return cachedStub;
        }
        // Only this branch passes the home through serviceLocator.proxyEJBHome before create();
        // the scope and provider URL branches call create() on the narrowed home directly.
        cachedStub = serviceLocator.proxyEJBHome((ParticipantGroupsHome) javax.rmi.PortableRemoteObject.narrow(serviceLocator.lookup("ejb/ParticipantGroups"), ParticipantGroupsHome.class)).create();
        cacheContext = serviceLocator;
        return cachedStub;
      }
    } catch (NamingException ne) {
      // Each checked failure from lookup or create is wrapped in a ServiceLocatorException with
      // the original as its cause; the public methods' catch-all then passes that to
      // asBusinessDelegateException.
      logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
      throw new ServiceLocatorException(ne);
    } catch (CreateException ce) {
      // A CreateException raised by create() is wrapped the same way as a naming failure, so
      // callers cannot tell the two apart by exception type alone.
      logger.fine("Naming Exception during service locator lookup, Exception = " + ce.getMessage());
      throw new ServiceLocatorException(ce);
    } catch (RemoteException re) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + re.getMessage());
      throw new ServiceLocatorException(re);
    } finally {
      // exiting is logged in finally, so it pairs with entering on cache hits, fresh lookups and
      // failures alike.
      logger.exiting(getClass().getName(), FN);
    }
  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#listParticipantGroups(VersioningContext)
   */
  public List<ParticipantGroup> listParticipantGroups(final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {

    // Dispatch order for every public method: tunnel first, then the in-core implementation, then
    // the stub, either wrapped for WEBSPHERE61 or called plainly; each route returns, so exactly
    // one back end handles a call.
    try {
      // Tunneling is checked on every call and before anything else, so it overrides both the
      // in-core shortcut and forceEjbCall.
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext};
        // Each entry is the fully qualified name of the declared type of the argument at the same
        // index in paramObjects; both arrays must be kept in step when a parameter is added or
        // reordered.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
        // The operation is named by a plain string here, so renaming the interface method without
        // changing this string still compiles but asks callEJB for the old name; locator is passed
        // even when it is null.
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroups", parameterTypes, paramObjects);
        // The cast to List<ParticipantGroup> is unchecked: only the List type is verified here,
        // and a list holding other element types would fail later when an element is read.
        return(List<ParticipantGroup>)objVal;
      }
      // The in-core route fetches the implementation registered as "ParticipantGroupsCore" and
      // calls it directly, so getStub and JNDI are not touched at all.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroups(rootVersioningContext);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // getStub is called inside run() rather than before the wrap, so the lookup is part of the
        // work handed to doAsCurrentSubjectContextSensitive, together with the remote call.
        return (List<ParticipantGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroups(rootVersioningContext);
          }
        });
      } else {
        // Every platform other than WEBSPHERE61 takes this path: the same cached stub, called with
        // no subject wrapping.
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroups(rootVersioningContext);
      }
    } catch (Exception ex) {
      // Catching Exception sends checked stub exceptions, ServiceLocatorException from getStub and
      // runtime failures such as a ClassCastException from the result casts through
      // asBusinessDelegateException; whatever that returns is what the caller receives.
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#listParticipantGroupsIncludingTeamsByService(VersioningContext)
   */
  public List<ParticipantGroup> listParticipantGroupsIncludingTeamsByService(final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {

    // Same four-route dispatch as listParticipantGroups; only the operation name string and the
    // stub or core method differ.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
        // The name string must equal the interface method name exactly, because the tunnel route
        // selects the operation by this text.
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsIncludingTeamsByService", parameterTypes, paramObjects);
        return(List<ParticipantGroup>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroupsIncludingTeamsByService(rootVersioningContext);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // The anonymous action reads rootVersioningContext from the enclosing method, which is why
        // the parameter is declared final.
        return (List<ParticipantGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroupsIncludingTeamsByService(rootVersioningContext);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroupsIncludingTeamsByService(rootVersioningContext);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#listParticipantGroupsContainingUser(VersioningContext, BigDecimal)
   */
  public List<ParticipantGroup> listParticipantGroupsContainingUser(final VersioningContext rootVersioningContext, final BigDecimal userId) throws BusinessDelegateException, AlraNoException {

    // Two arguments travel in the tunnel arrays in declaration order, VersioningContext then
    // BigDecimal; this userId is a BigDecimal, unlike the ID-typed userId of
    // listParticipantGroupsManaged.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, userId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.math.BigDecimal"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsContainingUser", parameterTypes, paramObjects);
        return(List<ParticipantGroup>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroupsContainingUser(rootVersioningContext, userId);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // Both parameters are captured by the anonymous action, so both are final; a null userId
        // is passed unchanged to whichever route handles the call.
        return (List<ParticipantGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroupsContainingUser(rootVersioningContext, userId);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroupsContainingUser(rootVersioningContext, userId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#listParticipantGroupsManagedBy(VersioningContext, BigDecimal)
   */
  public List<ParticipantGroup> listParticipantGroupsManagedBy(final VersioningContext rootVersioningContext, final BigDecimal userId) throws BusinessDelegateException, AlraNoException {

    // Same argument shapes as listParticipantGroupsContainingUser; the two differ only in the
    // operation invoked on each route.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, userId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.math.BigDecimal"};
        // Only the operation name string separates this tunnel call from the one in
        // listParticipantGroupsContainingUser, so a copy-and-edit must change this string as well.
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsManagedBy", parameterTypes, paramObjects);
        return(List<ParticipantGroup>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroupsManagedBy(rootVersioningContext, userId);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // The result of doAsCurrentSubjectContextSensitive is typed Object and is cast to the list
        // type here, unchecked in the same way as on the tunnel route.
        return (List<ParticipantGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroupsManagedBy(rootVersioningContext, userId);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroupsManagedBy(rootVersioningContext, userId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#findParticipantGroupById(VersioningContext, ID)
   */
  public ParticipantGroup findParticipantGroupById(final VersioningContext rootVersioningContext, final ID<POType.Participant> participantId) throws BusinessDelegateException, AlraNoException {

    // Returns a single ParticipantGroup rather than a list; a null result from any route is handed
    // back to the caller unchanged.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participantId};
        // Generic type arguments are erased at run time, so ID<POType.Participant> is named by its
        // raw class com.alvilin.client.persistence.common.ID.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "findParticipantGroupById", parameterTypes, paramObjects);
        // Casting null to ParticipantGroup succeeds, so a null tunnel result comes back as null;
        // any other non-ParticipantGroup value throws ClassCastException, which the catch
        // converts.
        return(ParticipantGroup)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).findParticipantGroupById(rootVersioningContext, participantId);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (ParticipantGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.findParticipantGroupById(rootVersioningContext, participantId);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.findParticipantGroupById(rootVersioningContext, participantId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#findGroupUsingParticipantTipInfo(VersioningContext, ID)
   */
  public ID<POType.UserGroup> findGroupUsingParticipantTipInfo(final VersioningContext rootVersioningContext, final ID<POType.Participant> participantId) throws BusinessDelegateException, AlraNoException {

    // The argument is an ID of a participant while the result is an ID of a user group; both are
    // the same raw ID class at run time.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participantId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "findGroupUsingParticipantTipInfo", parameterTypes, paramObjects);
        // The cast checks only the raw ID class; the POType.UserGroup type argument is not
        // verified.
        return(com.alvilin.client.persistence.common.ID<POType.UserGroup>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).findGroupUsingParticipantTipInfo(rootVersioningContext, participantId);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // The same unchecked cast applies on the WebSphere path, where the action's Object result
        // is narrowed to ID<POType.UserGroup>.
        return (ID<POType.UserGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.findGroupUsingParticipantTipInfo(rootVersioningContext, participantId);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.findGroupUsingParticipantTipInfo(rootVersioningContext, participantId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#resolveAddress(VersioningContext, Reference)
   */
  public Address resolveAddress(final VersioningContext rootVersioningContext, final Reference<POType.Participant> participantRef) throws BusinessDelegateException, AlraNoException {

    // Resolves a participant reference to an Address through whichever route the dispatch selects;
    // the result is cast to Address on the tunnel and WebSphere paths.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participantRef};
        // Reference<POType.Participant> is erased to the raw Reference class in the type list, in
        // the same way ID is elsewhere.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "resolveAddress", parameterTypes, paramObjects);
        return(Address)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).resolveAddress(rootVersioningContext, participantRef);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (Address) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.resolveAddress(rootVersioningContext, participantRef);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.resolveAddress(rootVersioningContext, participantRef);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#resolveAddressForFilterService(VersioningContext, Reference, Address, Reference, HashMap)
   */
  public Address resolveAddressForFilterService(final VersioningContext rootVersioningContext, final Reference<POType.Participant> participantRef, final Address sendTo, final Reference<POType.TWProcess> serviceRef, final HashMap<String, Object> inputVariables) throws BusinessDelegateException, AlraNoException {

    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        // Five arguments in declaration order; participantRef and serviceRef carry different
        // POType arguments but share the raw Reference class name in parameterTypes.
        Object[] paramObjects = {rootVersioningContext, participantRef, sendTo, serviceRef, inputVariables};
        // The declared type java.util.HashMap is named rather than Map, matching the method's
        // parameter type exactly.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "com.alvilin.core.routing.Address", "com.alvilin.client.persistence.common.Reference", "java.util.HashMap"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "resolveAddressForFilterService", parameterTypes, paramObjects);
        return(Address)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).resolveAddressForFilterService(rootVersioningContext, participantRef, sendTo, serviceRef, inputVariables);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // All five parameters are final because the anonymous action reads every one of them.
        return (Address) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.resolveAddressForFilterService(rootVersioningContext, participantRef, sendTo, serviceRef, inputVariables);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.resolveAddressForFilterService(rootVersioningContext, participantRef, sendTo, serviceRef, inputVariables);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#createParticipantGroups(VersioningContext)
   */
  public void createParticipantGroups(final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {

    try {
      // Void operations follow the same dispatch but have no result to pass back.
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "createParticipantGroups", parameterTypes, paramObjects);
        // The explicit return after the tunnel call keeps execution from falling through to the
        // core or stub route, which would perform the operation a second time.
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).createParticipantGroups(rootVersioningContext);
        // The same reason applies here: without this return the stub route would run after the
        // core call has already done the work.
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // The value returned by the helper is ignored, because the operation produces nothing.
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.createParticipantGroups(rootVersioningContext);
            // PrivilegedExceptionAction.run must return an Object, so void operations return null
            // after making the call.
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.createParticipantGroups(rootVersioningContext);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#createParticipantGroup(VersioningContext, Reference)
   */
  public UserGroup createParticipantGroup(final VersioningContext rootVersioningContext, final Reference<POType.Participant> participantRef) throws BusinessDelegateException, AlraNoException {

    // Returns the UserGroup built for the given participant reference; on the tunnel and WebSphere
    // paths the Object result is cast to UserGroup.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participantRef};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "createParticipantGroup", parameterTypes, paramObjects);
        return(UserGroup)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).createParticipantGroup(rootVersioningContext, participantRef);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.createParticipantGroup(rootVersioningContext, participantRef);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.createParticipantGroup(rootVersioningContext, participantRef);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#updateTipParticipantGroup(VersioningContext, Participant)
   */
  public void updateTipParticipantGroup(final VersioningContext rootVersioningContext, final Participant participant) throws BusinessDelegateException, AlraNoException {

    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participant};
        // The Participant type is named by its full class name from the persistence package,
        // matching the declared parameter.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.Participant"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "updateTipParticipantGroup", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).updateTipParticipantGroup(rootVersioningContext, participant);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // As in the other void methods, the helper's result is discarded and the action returns
        // null.
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.updateTipParticipantGroup(rootVersioningContext, participant);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.updateTipParticipantGroup(rootVersioningContext, participant);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#removeTipParticipantGroups(VersioningContext)
   */
  public void removeTipParticipantGroups(final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {

    // Takes only a VersioningContext; the tunnel, core and stub routes all receive that single
    // argument.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeTipParticipantGroups", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).removeTipParticipantGroups(rootVersioningContext);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.removeTipParticipantGroups(rootVersioningContext);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.removeTipParticipantGroups(rootVersioningContext);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#removeTipParticipantGroup(VersioningContext, ID)
   */
  public void removeTipParticipantGroup(final VersioningContext rootVersioningContext, final ID<POType.Participant> participantId) throws BusinessDelegateException, AlraNoException {

    // Takes a single participant ID alongside the context; the ID is passed unchanged to every
    // route.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participantId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeTipParticipantGroup", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).removeTipParticipantGroup(rootVersioningContext, participantId);
        // Returning here prevents the stub route from running after the core has already handled
        // the removal.
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.removeTipParticipantGroup(rootVersioningContext, participantId);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.removeTipParticipantGroup(rootVersioningContext, participantId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#removeParticipantGroupBySnapshotIDs(Collection)
   */
  public void removeParticipantGroupBySnapshotIDs(final Collection<ID<POType.Snapshot>> snapshotIdList) throws BusinessDelegateException, AlraNoException {

    // The only argument is the collection; no VersioningContext is sent on any route for this
    // operation.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {snapshotIdList};
        // The declared type java.util.Collection is named, whatever concrete collection the caller
        // passes; the elements are ID<POType.Snapshot> but only the container type is listed.
        String[] parameterTypes = {"java.util.Collection"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeParticipantGroupBySnapshotIDs", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).removeParticipantGroupBySnapshotIDs(snapshotIdList);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.removeParticipantGroupBySnapshotIDs(snapshotIdList);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.removeParticipantGroupBySnapshotIDs(snapshotIdList);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /**
   * @see com.alvilin.client.delegate.ParticipantGroupsDelegate#removeParticipantGroupsByBranchId(ID)
   */
  public void removeParticipantGroupsByBranchId(final ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException {

    // Also takes no VersioningContext; the branch ID is the single argument on every route.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {branchId};
        // ID<POType.Branch> is erased to the raw ID class name, like every ID parameter in this
        // class.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeParticipantGroupsByBranchId", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).removeParticipantGroupsByBranchId(branchId);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.removeParticipantGroupsByBranchId(branchId);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.removeParticipantGroupsByBranchId(branchId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** hideParticipantGroup
   * @param context VersioningContext
   * @param hidden boolean
   */
  public void hideParticipantGroup(final VersioningContext context, final boolean hidden) throws BusinessDelegateException, AlraNoException {
    // Sends the context and a flag; the operation returns nothing.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        // The primitive hidden is autoboxed to Boolean to fit the Object array, while
        // parameterTypes names the primitive type "boolean".
        Object[] paramObjects = {context, hidden};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "boolean"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "hideParticipantGroup", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).hideParticipantGroup(context, hidden);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.hideParticipantGroup(context, hidden);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.hideParticipantGroup(context, hidden);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** clearParticipantGroupMembership
   * @param userGroup UserGroup
   */
  public void clearParticipantGroupMembership(final UserGroup userGroup) throws BusinessDelegateException, AlraNoException {
    // The single UserGroup argument is passed as-is to every route.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {userGroup};
        // UserGroup is named from the persistence package, matching its import.
        String[] parameterTypes = {"com.alvilin.client.persistence.UserGroup"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "clearParticipantGroupMembership", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).clearParticipantGroupMembership(userGroup);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.clearParticipantGroupMembership(userGroup);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.clearParticipantGroupMembership(userGroup);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** updateParticipantGroupMembership
   * @param rootVersioningContext VersioningContext
   * @param participantRef Reference
   */
  public void updateParticipantGroupMembership(final VersioningContext rootVersioningContext, final Reference<POType.Participant> participantRef) throws BusinessDelegateException, AlraNoException {
    // Sends the context and a participant reference; as a void operation it returns right after
    // the tunnel or core call.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {rootVersioningContext, participantRef};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "updateParticipantGroupMembership", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).updateParticipantGroupMembership(rootVersioningContext, participantRef);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.updateParticipantGroupMembership(rootVersioningContext, participantRef);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.updateParticipantGroupMembership(rootVersioningContext, participantRef);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  
	/** isParticipantGroupChangedFromDefault
	 * @param participantGroup ParticipantGroup
	 */
	public Boolean isParticipantGroupChangedFromDefault(final ParticipantGroup participantGroup) throws BusinessDelegateException, AlraNoException {
		// Returns a Boolean object rather than a primitive, so a null result can pass back to the
		// caller on any route.
		try {
			if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {participantGroup};
				// This ParticipantGroup type is com.alvilin.data.ParticipantGroup, not a
				// persistence class, so its full name differs in package from the other listed
				// types.
				String[] parameterTypes = {"com.alvilin.data.ParticipantGroup"};
				Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "isParticipantGroupChangedFromDefault", parameterTypes, paramObjects);
				// Casting null to Boolean succeeds, so a null tunnel result reaches the caller as
				// null.
				return(Boolean)objVal;
			}
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				//access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).isParticipantGroupChangedFromDefault(participantGroup);
			}
			//on WebSphere run the call as the current subject
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The action returns the stub's result, which is cast to Boolean after the helper
				// returns it.
				return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ParticipantGroups stub = getStub();
						return stub.isParticipantGroupChangedFromDefault(participantGroup);
					}
				});
			} else {
				ParticipantGroups stub = getStub();
				return stub.isParticipantGroupChangedFromDefault(participantGroup);
			}
		} catch (Exception ex) {
			throw BusinessDelegateException.asBusinessDelegateException(ex);
		}
	}

  /** setManagers
   * @param vc VersioningContext
   * @param participantId ID
   * @param managersParticipantName String
   */
  public void setManagers(final VersioningContext vc, final ID<POType.Participant> participantId, final String managersParticipantName) throws BusinessDelegateException, AlraNoException {
    // Three arguments in declaration order: context, participant ID, then the managers'
    // participant name as a String.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, participantId, managersParticipantName};
        // The String argument is listed as java.lang.String, the fully qualified form used for
        // every type in these arrays.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.lang.String"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "setManagers", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).setManagers(vc, participantId, managersParticipantName);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.setManagers(vc, participantId, managersParticipantName);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.setManagers(vc, participantId, managersParticipantName);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** unsetManagers
   * @param vc VersioningContext
   * @param participantId ID
   */
  public void unsetManagers(final VersioningContext vc, final ID<POType.Participant> participantId) throws BusinessDelegateException, AlraNoException {
    // Sends the context and the participant ID only; no managers name is needed for this
    // operation.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, participantId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "unsetManagers", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).unsetManagers(vc, participantId);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.unsetManagers(vc, participantId);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.unsetManagers(vc, participantId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** enableAutomaticRefresh
   * @param vc VersioningContext
   * @param participantId ID
   */
  public void enableAutomaticRefresh(final VersioningContext vc, final ID<POType.Participant> participantId) throws BusinessDelegateException, AlraNoException {
    // Takes the same context and participant ID pair as disableAutomaticRefresh; only the
    // operation name differs between them.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, participantId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "enableAutomaticRefresh", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).enableAutomaticRefresh(vc, participantId);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.enableAutomaticRefresh(vc, participantId);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.enableAutomaticRefresh(vc, participantId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** disableAutomaticRefresh
   * @param vc VersioningContext
   * @param participantId ID
   */
  public void disableAutomaticRefresh(final VersioningContext vc, final ID<POType.Participant> participantId) throws BusinessDelegateException, AlraNoException {
    // The same argument shape as enableAutomaticRefresh, so the two methods differ only in the
    // name string and the method called on each route.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, participantId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "disableAutomaticRefresh", parameterTypes, paramObjects);
        return;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).disableAutomaticRefresh(vc, participantId);
        return;
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            stub.disableAutomaticRefresh(vc, participantId);
            return null;
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        stub.disableAutomaticRefresh(vc, participantId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** listParticipantGroupsWithFilter
   * @param vc VersioningContext
   * @param filter String
   * @return List
   */
  public List<ParticipantGroup> listParticipantGroupsWithFilter(final VersioningContext vc, final String filter) throws BusinessDelegateException, AlraNoException {
    // The filter String is passed unchanged to every route; the result is a list cast unchecked
    // like the other list results.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, filter};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsWithFilter", parameterTypes, paramObjects);
        return (List<ParticipantGroup>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroupsWithFilter(vc, filter);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (List<ParticipantGroup>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroupsWithFilter(vc, filter);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroupsWithFilter(vc, filter);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** listParticipantGroupsManaged
   * @param vc VersioningContext
   * @param userId ID
   * @return List
   */
  public List<ID<POType.Participant>> listParticipantGroupsManaged(final VersioningContext vc, final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
    // The result is a list of participant IDs, not ParticipantGroup objects, and userId here is an
    // ID of a user.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, userId};
        // Both arguments after the context appear as raw class names; ID<POType.User> is listed
        // simply as ID.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsManaged", parameterTypes, paramObjects);
        return (List<ID<POType.Participant>>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroupsManaged(vc, userId);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (List<ID<POType.Participant>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroupsManaged(vc, userId);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroupsManaged(vc, userId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** isParticipantGroupManaged
   * @param vc VersioningContext
   * @param participantGroup ID
   * @param userId ID
   * @return boolean
   */
  public boolean isParticipantGroupManaged(final VersioningContext vc, final ID<POType.Participant> participantGroup, final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
    // Declared to return primitive boolean, so each route's Boolean result is unboxed on return.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc, participantGroup, userId};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "isParticipantGroupManaged", parameterTypes, paramObjects);
        // Unboxing a null Boolean throws NullPointerException; that is caught below and turned
        // into a BusinessDelegateException like any other failure.
        return (Boolean)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).isParticipantGroupManaged(vc, participantGroup, userId);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // The helper's result is cast to Boolean and held in a local before the unboxing return.
        Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.isParticipantGroupManaged(vc, participantGroup, userId);
          }
        });
        return objValue;
      }
      {
        ParticipantGroups stub = getStub();
        return stub.isParticipantGroupManaged(vc, participantGroup, userId);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** listParticipantGroupsAll
   * @param vc VersioningContext
   * @return List
   */
  public List<ID<POType.Participant>> listParticipantGroupsAll(final VersioningContext vc) throws BusinessDelegateException, AlraNoException {
    // Takes only a context and returns a list of participant IDs.
    try {
      if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = {vc};
        String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
        Object objVal = com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsAll", parameterTypes, paramObjects);
        return (List<ID<POType.Participant>>)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        //access core implementation directly if running ejb in the core
        return Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class).listParticipantGroupsAll(vc);
      }
      //on WebSphere run the call as the current subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // The WebSphere path casts the action's Object result to the list type, again without
        // checking element types.
        return (List<ID<POType.Participant>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

          public Object run() throws Exception {
            ParticipantGroups stub = getStub();
            return stub.listParticipantGroupsAll(vc);
          }
        });
      } else {
        ParticipantGroups stub = getStub();
        return stub.listParticipantGroupsAll(vc);
      }
    } catch (Exception ex) {
      throw BusinessDelegateException.asBusinessDelegateException(ex);
    }

  }

  /** fields */
  private static final Logger logger = Logger.getLogger(ParticipantGroupsDelegateDefault.class.getName());

  /**
   * Set only by constructors; getStub uses it only when jndiScope is null.
   */
  private String providerUrl;
  /**
   * Set only by the service locator constructors and null otherwise; it is still passed to callEJB
   * and doAsCurrentSubjectContextSensitive in every method, null included.
   */
  private ServiceLocator locator;
  /**
   * Defaults to false for constructors that do not set it, so in-core callers then use the direct
   * core implementation.
   */
  private boolean forceEjbCall;
  /**
   * Set only by the three-argument constructor; when non-null it takes priority over providerUrl
   * and locator in getStub.
   */
  private String jndiScope;

  /**
   * Holds the String or ServiceLocator the cached stub was built from; it stays null until the
   * first successful getStub and is compared by identity, not equals.
   */
  private Object cacheContext;
  /**
   * One stub shared by all methods of this instance; it is read and written only inside
   * synchronized getStub, while the calls made on it happen outside that lock.
   */
  private ParticipantGroups cachedStub;
}
