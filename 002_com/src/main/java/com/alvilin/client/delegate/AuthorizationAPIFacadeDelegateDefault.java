/*
 * Routes authorization checks for users, roles, process instances, tasks, events, policies and
 * generic actions to one of four call paths, and turns any exception into a
 * BusinessDelegateException. Each public method first asks the proxy factory whether the locator
 * should use HTTP tunneling; if so, it sends the interface name, method name, parameter type names
 * and arguments through the REST helper and casts the reply. Otherwise, on a server set to skip
 * the JNDI lookup for this bean, it gives EjbCallHandler a callback on the in-process core object.
 * Inside the core, with forceEjbCall false, it calls that object directly. In every other case it
 * obtains the remote stub from getStub inside doAsCurrentSubjectContextSensitive.
 * isEjbCoreExisting resolves the core object once per instance, and getStub caches the stub with
 * the context it came from, so all methods of an instance share both.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.EjbCallHandler;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeHome;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/*
 *    Business delegate for the authorization API facade. Calls are routed
 *    over HTTP tunneling, to the local EJB core, or to the remote bean.
 */
@SuppressWarnings( { "unchecked" } )
public class AuthorizationAPIFacadeDelegateDefault implements AuthorizationAPIFacadeDelegate
{
    // The logger traces entry, exit and lookup details in getStub, records a FINE note when no
    // core object is registered, and is passed to EjbCallHandler on the server path.
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(AuthorizationAPIFacadeDelegateDefault.class.getName());

    // A JNDI provider URL. getStub uses it to build its own InitialContext, but only when
    // jndiScope is null.
    private String providerUrl;
    // The locator is handed unchanged to the tunneling check, the REST helper and the subject
    // helper on every call. getStub also uses it for the lookup when both jndiScope and
    // providerUrl are null. When this field is null, getStub falls back to the default locator
    // instance.
    private ServiceLocator locator;
    // When true, this flag disables the direct in-core branch in every method and is passed on to
    // EjbCallHandler. It defaults to false for constructors that do not set it.
    private boolean forceEjbCall;
    // The JNDI name prefix for a lookup in the default InitialContext. When non-null it takes
    // precedence over providerUrl and locator in getStub.
    private String jndiScope;
    // The object that cachedStub was obtained for: the jndiScope string, the providerUrl string or
    // the locator used. getStub compares against it by reference to decide whether a lookup can be
    // skipped.
    private Object cacheContext;
    // The remote business interface from the most recent successful home create in getStub. It is
    // returned again while cacheContext still matches the current source.
    private AuthorizationAPIFacadeInterface cachedStub;

    // This constructor leaves every source null and forceEjbCall false, so getStub uses
    // ServiceLocator.getDefaultInstance() and the routing helpers receive a null locator.
    public AuthorizationAPIFacadeDelegateDefault()
    {
    }

    // With only a provider URL set, getStub builds an InitialContext pointed at that URL, and the
    // routing helpers still receive a null locator.
    public AuthorizationAPIFacadeDelegateDefault( String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    // A non-null jndiScope here makes getStub ignore providerUrl. Setting forceEjbCall true sends
    // calls that would otherwise hit the in-core object to the handler or stub paths instead.
    public AuthorizationAPIFacadeDelegateDefault( String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    // The given locator drives both the routing checks and the stub lookup, because jndiScope and
    // providerUrl stay null.
    public AuthorizationAPIFacadeDelegateDefault( ServiceLocator locator )
    {
        this.locator = locator;
    }

    // This is the same as the provider URL constructor, but it can also disable the direct in-core
    // branch through forceEjbCall.
    public AuthorizationAPIFacadeDelegateDefault( String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    // This is the same as the locator constructor, but forceEjbCall can block the direct in-core
    // branch and is passed on to EjbCallHandler.
    public AuthorizationAPIFacadeDelegateDefault( ServiceLocator locator, boolean forceEjbCall )
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    // The in-process implementation fetched from the Registry. It is read by the two core branches
    // of every method, and only after isEjbCoreExisting has returned true.
    private volatile AuthorizationAPIFacadeDelegate ejbCore = null;
    // This tri-state flag means null for not yet checked, TRUE when the registry returned the core
    // object, and FALSE when the registry lookup threw. It is volatile so the unsynchronized first
    // check sees values written under the lock.
    private volatile Boolean ejbCoreExists = null;
    // Double-checked lazy lookup. The first caller under the lock queries the Registry once, and
    // later callers read the cached flag without locking.
    private boolean isEjbCoreExisting() {
        if (ejbCoreExists == null) {
            synchronized(this) {
                // A second check under the lock stops two threads that both saw null from querying
                // the Registry twice.
                if (ejbCoreExists == null) {
                    try {
                        // ejbCore is assigned before the flag is set to TRUE. A thread that reads
                        // TRUE through the volatile flag therefore also sees the core object.
                        ejbCore = Registry.getInstance().getEjbCore( "AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class );
                        ejbCoreExists = Boolean.TRUE;
                    } catch(Exception ex) {
                        // Any exception from the registry lookup is treated as the core being
                        // absent. FALSE is cached, so the lookup is not retried for the life of
                        // this instance.
                        if ( logger.isLoggable(Level.FINE) ) logger.logp(Level.FINE, com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate.class.getName(), "isEjbCoreExisting", "ejbCore.AuthorizationAPIFacadeCore does not exist.");
                        ejbCoreExists = Boolean.FALSE;
                    } // End try/catch
                } // End if
            } // End synchronized block
        } // End if
        // After the block, the flag is non-null on both outcomes, so unboxing here cannot fail.
        return ejbCoreExists.booleanValue();
    }

    // Supplies the remote stub for the fallback branch of every method. The lookup source is
    // chosen in this order: jndiScope, then providerUrl, then the field locator or the default
    // locator. The method is synchronized because it reads and writes cachedStub and cacheContext
    // together.
    protected synchronized AuthorizationAPIFacadeInterface getStub() throws ServiceLocatorException {
        try
        {
            // The matching exiting call is in the finally block, so entry and exit are logged in
            // pairs even when the lookup throws.
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null)//get the home object from the default initial context
            {
                // The comparison is by reference. jndiScope is assigned only in a constructor, so
                // after one successful lookup, cacheContext holds the same object and later calls
                // return cachedStub without touching JNDI.
                if ( jndiScope == cacheContext ) return cachedStub;
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // The no-argument InitialContext uses the environment's default settings. The
                // scope prefix alone selects the bean.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For example, a jndiScope of "scopeA" gives the lookup name
                // "scopeA/ejb/AuthorizationAPIFacade".
                String lookupString = jndiScope + "/" + "ejb/AuthorizationAPIFacade";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // The looked-up object is narrowed to the home type, as required for remote
                // references, and then create() produces a fresh business interface. If lookup,
                // narrow or create throws, cachedStub keeps its previous value.
                cachedStub = ((AuthorizationAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), AuthorizationAPIFacadeHome.class)).create();
                // The cache key is recorded only after create has succeeded, so a failed attempt
                // leaves the old key in place and the next call looks up again.
                cacheContext = jndiScope;
                return cachedStub;
            }
            else if (providerUrl != null)
            {
                // The same reference check as for jndiScope applies. providerUrl is also set only
                // in constructors, so repeat calls hit the cache once a lookup has worked.
                if ( providerUrl == cacheContext ) return cachedStub;
                logger.fine("Provider URL Found, value = " + providerUrl);
                // The environment holds just the provider URL. Any other naming settings come from
                // the InitialContext defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/AuthorizationAPIFacade");
                // Without a scope, the bare name "ejb/AuthorizationAPIFacade" is resolved against
                // the server named by providerUrl.
                cachedStub =((AuthorizationAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup("ejb/AuthorizationAPIFacade"), AuthorizationAPIFacadeHome.class)).create();
                // Storing the URL string itself lets the next call's reference comparison succeed.
                cacheContext = providerUrl;
                return cachedStub;
            }
            else
            {
                // This local variable shadows the field, so a null field locator falls back to the
                // default instance for this lookup only, without changing the field.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // When the field locator is null, a reuse here depends on getDefaultInstance
                // returning the same object as the last time.
                if ( locator == cacheContext ) return cachedStub;
                // The locator performs the lookup, the result is narrowed to the home type, and
                // the home is passed through locator.proxyEJBHome before create() yields the stub.
                cachedStub = locator.proxyEJBHome((AuthorizationAPIFacadeHome) PortableRemoteObject.narrow(locator.lookup("ejb/AuthorizationAPIFacade"), AuthorizationAPIFacadeHome.class)).create();
                // The locator that was actually used, field or default, becomes the cache key.
                cacheContext = locator;
                return cachedStub;
            }
        }
        catch (NamingException e)
        {
            // The naming failure is wrapped in a ServiceLocatorException. In the stub path of each
            // public method, that exception propagates out of the privileged action and is
            // converted by the method's catch block.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }

        catch (CreateException e)
        {
            // A failure of the home's create() is wrapped the same way as a naming failure.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e)
        {
            // A remote failure during narrow or create is also wrapped in a
            // ServiceLocatorException.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        }
        finally
        {
            // This runs on success, on a cache hit and on every wrapped exception, so the trace
            // always records an exit.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }
    /**
	 * Checks if is authorized to run searches on user.
	 *
	 * @param userid userid of the user
	 *
	 * @return true, if user or system administrator is authorized to run searches on user
	 */
	public boolean canSearchOnUser(final BigDecimal userid)
    throws BusinessDelegateException, AlraNoException
	{
		// Every exception from any of the four paths lands in the single catch at the end, so
		// callers see BusinessDelegateException or whatever asBusinessDelegateException produces.
		try {
			
            // Tunneling is decided per call from the locator field, which may be null. When it
            // applies, no core or stub branch is tried.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {userid};
                // The type names must match paramObjects one for one and in order, so the
                // receiving side can select the method by its signature.
                String[] parameterTypes = {"java.math.BigDecimal"};
                // The remote call is named by the delegate interface and the method name as
                // strings. Renaming the interface method without updating this string breaks only
                // the tunneled path.
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canSearchOnUser", parameterTypes, paramObjects);
                // A tunneled reply that is null or not a Boolean throws here. The exception is
                // caught below and converted.
                return ((Boolean)objVal).booleanValue();
            }
            // The conditions are evaluated left to right and stop at the first false one, so the
            // Registry lookup in isEjbCoreExisting happens only on a server where the JNDI lookup
            // for this bean is skipped.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                // The anonymous executor defers the core call so EjbCallHandler can run it. The
                // operation name and forceEjbCall are passed for its use, and its result is
                // unboxed on return.
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        // ejbCore is non-null here because isEjbCoreExisting returned true before
                        // this executor was created.
                        return ejbCore.canSearchOnUser(userid);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canSearchOnUser", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // This direct call needs all of the following: the process runs inside the core,
                // the core object exists, and forceEjbCall is false. The server branch above is
                // tested first and takes priority.
                return ejbCore.canSearchOnUser(userid);
            }
            else
            {
                // The fallback wraps the stub lookup and the call in one privileged action, so
                // getStub's JNDI work and the remote call both run under the subject handling of
                // doAsCurrentSubjectContextSensitive.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        // getStub may return a cached stub. A naming, create or remote failure
                        // surfaces as ServiceLocatorException out of run().
                        return stub.canSearchOnUser(userid);
                    } });
                // The privileged action returns Object, so its result is cast to Boolean before
                // unboxing.
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // This converts any exception from tunneling, the handler, the core or the stub in one
            // place.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to run searches on set of users.
	 *
	 * @param userids userids of the users
	 *
	 * @return true, if user or system administrator is authorized to run searches on all users
	 */
	public boolean canSearchOnUsers(final Collection<BigDecimal> userids)
    throws BusinessDelegateException, AlraNoException
	{
		// The collection variant follows the same routing order as the single-user check:
		// tunneling, then server handler, then direct core, then the stub.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The collection is placed whole into the argument array, not expanded, so the
                // remote side receives one parameter.
                Object[] paramObjects = {userids};
                // The declared type name is the raw java.util.Collection, because the generic
                // element type is not part of the method signature that the receiving side
                // matches.
                String[] parameterTypes = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canSearchOnUsers", parameterTypes, paramObjects);
                // The reply is a single Boolean for the whole collection.
                return ((Boolean)objVal).booleanValue();
            }
            // This is the same server condition as the other methods. Because the existence check
            // is cached, only the first call per instance pays for the Registry lookup.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        // The final userids parameter is captured by the anonymous executor.
                        return ejbCore.canSearchOnUsers(userids);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canSearchOnUsers", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct core branch passes the caller's collection reference unchanged.
                return ejbCore.canSearchOnUsers(userids);
            }
            else
            {
                // The stub path runs the lookup and the call together inside the privileged
                // action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canSearchOnUsers(userids);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Exceptions are converted the same way as in the single-user check.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to run searches on role.
	 *
	 * @param roleid roleid of the client role
	 *
	 * @return true, if user or system administrator is authorized to run searches on role
	 */
	public boolean canSearchOnRole(final BigDecimal roleid)
        throws BusinessDelegateException, AlraNoException
	{
		// The role check takes one BigDecimal id and routes it exactly like canSearchOnUser.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {roleid};
                // The single type name matches the one-element argument array.
                String[] parameterTypes = {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canSearchOnRole", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The server branch is tried before the in-core branch, so on a server that skips the
            // JNDI lookup, forceEjbCall does not block the core object. It is only passed along to
            // EjbCallHandler.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canSearchOnRole(roleid);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canSearchOnRole", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Reached when the server branch did not apply, the process is inside the core,
                // and forceEjbCall is false.
                return ejbCore.canSearchOnRole(roleid);
            }
            else
            {
                // This stub branch also runs when isEjbCoreExisting returned false, so a missing
                // core object falls back to the remote bean.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canSearchOnRole(roleid);
                    } });
                // A null result from the stub would fail here and be converted by the catch.
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to run searches on set of roles.
	 *
	 * @param roleids roleids of the client roles
	 *
	 * @return true, if user or system administrator is authorized to run searches on all roles
	 */
	public boolean canSearchOnRoles(final Collection<BigDecimal> roleids)
        throws BusinessDelegateException, AlraNoException
	{
		// The multi-role check sends the whole role id collection in one call on every path.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {roleids};
                // The raw collection type name keeps the tunneled signature consistent with the
                // interface parameter.
                String[] parameterTypes = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canSearchOnRoles", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // isEjbCoreExisting is shared by all methods, so a FALSE cached by an earlier call
            // sends this one straight to the stub path.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canSearchOnRoles(roleids);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canSearchOnRoles", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // A direct call with no wrapping, so exceptions from the core reach the catch
                // unchanged.
                return ejbCore.canSearchOnRoles(roleids);
            }
            else
            {
                // The privileged action defers getStub until the subject helper runs it.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canSearchOnRoles(roleids);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures on every path are converted into the delegate exception type.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}


    /**
	 * Checks if is authorized to view given instance of business process.
	 *
     * @param instanceid instanceid of the process
	 *
	 * @return true, if user or system administrator is authorized to view given instance
	 */
	public boolean canViewInstance(final BigDecimal instanceid)
        throws BusinessDelegateException, AlraNoException
	{
		// The single-instance view check uses the standard routing with one BigDecimal argument.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {instanceid};
                // One type name for the one argument.
                String[] parameterTypes = {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canViewInstance", parameterTypes, paramObjects);
                // The tunneled reply is unboxed directly, so a missing value fails and is
                // converted below.
                return ((Boolean)objVal).booleanValue();
            }
            // The operation label passed below names the core method for EjbCallHandler.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canViewInstance(instanceid);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canViewInstance", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Direct in-core dispatch, skipped when forceEjbCall is true.
                return ejbCore.canViewInstance(instanceid);
            }
            else
            {
                // The stub path takes the identity of the current subject through
                // WebsphereDelegateHelper.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canViewInstance(instanceid);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Any failure above is converted by asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

    /**
	 * Checks if is authorized to view given set of instances.
	 *
     * @param instancesids instancesids of the process
	 *
	 * @return true, if user or system administrator is authorized to view all given instances
	 */
	public boolean canViewInstances(final Collection<BigDecimal> instancesids)
        throws BusinessDelegateException, AlraNoException
	{
		// The multi-instance view check sends the whole id collection on every path.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {instancesids};
                // The element type is erased, so the name is the raw java.util.Collection.
                String[] parameterTypes = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canViewInstances", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The same three-part server condition as the other methods.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canViewInstances(instancesids);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canViewInstances", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The caller's collection reaches the core without being copied here.
                return ejbCore.canViewInstances(instancesids);
            }
            else
            {
                // The stub path looks up or reuses the cached stub inside the privileged action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canViewInstances(instancesids);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Exceptions are converted on every path.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}


    /**
	 * Checks if is authorized to view given task.
	 *
     * @param taskid task id
	 *
	 * @return true, if user or system administrator is authorized to view the given task
	 */
	public boolean canViewTask(final BigDecimal taskid)
        throws BusinessDelegateException, AlraNoException
	{
		// The single-task view check uses the standard routing.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {taskid};
                // The type name list mirrors the one-argument array.
                String[] parameterTypes = {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canViewTask", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The EjbCallHandler path is chosen on servers that skip the JNDI lookup for this bean
            // and have a registered core.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canViewTask(taskid);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canViewTask", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The in-core branch bypasses EjbCallHandler and the subject helper entirely.
                return ejbCore.canViewTask(taskid);
            }
            else
            {
                // The remote stub is called inside the subject-aware privileged action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canViewTask(taskid);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Every exception type is funnelled into the delegate exception.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

    /**
	 * Checks if is authorized to view given set of tasks.
	 *
     * @param tasksids set of task ids
	 *
	 * @return true, if user or system administrator is authorized view all given tasks
	 */
	public boolean canViewTasks(final Collection<BigDecimal> tasksids)
        throws BusinessDelegateException, AlraNoException
	{
		// The multi-task view check passes the whole id collection in one call.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                Object[] paramObjects = {tasksids};
                // The raw collection type name matches the erased parameter type.
                String[] parameterTypes = {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canViewTasks", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // This routing matches the other collection checks.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canViewTasks(tasksids);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canViewTasks", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct call to the core object is made when not forced onto the EJB path.
                return ejbCore.canViewTasks(tasksids);
            }
            else
            {
                // The fallback stub call runs under the current subject.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canViewTasks(tasksids);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted in one place.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}
    /**
	 * Checks if is authorized to reassign task (or handover) to user.
	 *
	 * @param taskid id of the task
     * @param userid userid of the user
	 *
	 *
	 * @return true, if user or system administrator is authorized to reassign task to user
	 */
	public boolean canReassignToUser(final BigDecimal taskid, final BigDecimal userid)
        throws BusinessDelegateException, AlraNoException
	{
		// A two-argument check. Both ids travel together on every path, task id first and user id
		// second.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument order is taskid then userid, and it must match the type name order
                // on the next line and the interface signature.
                Object[] paramObjects = {taskid, userid};
                // Two BigDecimal type names, one per argument, for example
                // {"java.math.BigDecimal","java.math.BigDecimal"} for {taskid, userid}.
                String[] parameterTypes = {"java.math.BigDecimal","java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canReassignToUser", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The same server condition applies. Both final parameters are captured by the
            // executor below.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canReassignToUser(taskid, userid);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canReassignToUser", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct core call keeps the same argument order as the tunneled call.
                return ejbCore.canReassignToUser(taskid, userid);
            }
            else
            {
                // The stub path passes both ids unchanged through the privileged action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canReassignToUser(taskid, userid);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Exceptions are converted the same way as in the single-argument checks.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to reassign the task to all given users.
	 *
	 * @param taskid id of the task
	 * @param userids userids of the users
     *
	 * @return true, if user or system administrator is authorized to perform reassign to each given user individually
	 */
	public boolean canReassignsToUser(final BigDecimal taskid, final Collection<BigDecimal> userids)
        throws BusinessDelegateException, AlraNoException
	{
		// Pairs a single task id with a collection of user ids, and sends both as one call on
		// every path.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // A mixed argument array: a BigDecimal followed by a Collection.
                Object[] paramObjects = {taskid, userids};
                // The type names follow the same order, BigDecimal first and raw Collection
                // second, so the receiving side resolves the two-parameter overload.
                String[] parameterTypes = {"java.math.BigDecimal","java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canReassignsToUser", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The executor captures both taskid and the user id collection.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canReassignsToUser(taskid, userids);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canReassignsToUser", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The collection reference is forwarded to the core unchanged.
                return ejbCore.canReassignsToUser(taskid, userids);
            }
            else
            {
                // The remote stub receives the task id and the whole collection in one invocation.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canReassignsToUser(taskid, userids);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted uniformly.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to reassign task (or handover) to role.
	 *
	 * @param taskid id of the task
	 * @param roleid roleid of the client role
	 *
	 *
	 * @return true, if user or system administrator is authorized to to reassign task to role
	 */
	public boolean canReassignToRole(final BigDecimal taskid, final BigDecimal roleid)
        throws BusinessDelegateException, AlraNoException
	{
		// The role counterpart of canReassignToUser, with two BigDecimal ids, task first and role
		// second.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument order is taskid, then roleid.
                Object[] paramObjects = {taskid, roleid};
                // Two BigDecimal type names aligned with the two arguments.
                String[] parameterTypes = {"java.math.BigDecimal","java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canReassignToRole", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The server handler path is tried before the direct core path.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canReassignToRole(taskid, roleid);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canReassignToRole", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct call to the core keeps the task-then-role order.
                return ejbCore.canReassignToRole(taskid, roleid);
            }
            else
            {
                // The stub fallback runs under the current subject's context.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canReassignToRole(taskid, roleid);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Exceptions are converted by the shared helper.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to reassign the task to all given roles.
	 *
	 * @param taskid id of the task
	 * @param roleids roleids of the client roles
     *
	 * @return true, if user or system administrator is authorized to perform reassign to each given role individually
	 */
	public boolean canReassignsToRole(final BigDecimal taskid, final Collection<BigDecimal> roleids)
        throws BusinessDelegateException, AlraNoException
	{
		// Pairs one task id with a collection of role ids.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument array holds the BigDecimal first and the collection second.
                Object[] paramObjects = {taskid, roleids};
                // The type names are listed in the same order so the tunneled signature matches.
                String[] parameterTypes = {"java.math.BigDecimal","java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canReassignsToRole", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The executor captures taskid and roleids.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canReassignsToRole(taskid, roleids);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canReassignsToRole", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The collection is forwarded as given.
                return ejbCore.canReassignsToRole(taskid, roleids);
            }
            else
            {
                // The stub call carries both arguments through the privileged action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canReassignsToRole(taskid, roleids);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Every failure is converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to start the given process.
	 *
	 * @param rootVersioningContext root versioning context
	 * @param bpd business process diagram object
	 * @param userId id of the user
	 *
	 * @return true, if user is authorized to start the process
	 */
	public boolean canExecuteStartProcess(final VersioningContext rootVersioningContext, final BPDBusinessProcessDiagramImpl bpd, final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
	{
		// A three-argument check that carries a versioning context and a diagram object as well as
		// a user id. On the tunneled path, these objects are handed to the REST helper as they
		// are.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument order is the versioning context, then the diagram, then the user
                // id.
                Object[] paramObjects = {rootVersioningContext, bpd, userId};
                // The fully qualified class names of the first two parameters are given as
                // strings. Moving or renaming those classes requires updating these names, or the
                // tunneled signature will not resolve.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                		"com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl","java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteStartProcess", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The executor captures all three final parameters.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecuteStartProcess(rootVersioningContext, bpd, userId);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteStartProcess", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct core call passes the same three objects in the same order.
                return ejbCore.canExecuteStartProcess(rootVersioningContext, bpd, userId);
            }
            else
            {
                // The stub path sends the context and diagram objects with the id in one remote
                // call.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteStartProcess(rootVersioningContext, bpd, userId);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures from any path are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to perform certain action on a particular object.
	 *
	 * @param action action id
	 * @param data object data | corresponding object id if idBased
	 *
	 * @return true, if user is authorized to perform given action on a particular object
	 */
	public boolean canExecuteAction(final int action, final Object data)
        throws BusinessDelegateException, AlraNoException
	{
		// A generic action check taking an int action code and an arbitrary object, which the
		// interface describes as either the object data or its id.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The int action is autoboxed to Integer to fit the Object array.
                Object[] paramObjects = {action, data};
                // The type name "int" declares a primitive parameter even though the array holds
                // an Integer, so the receiving side can select the int-taking overload.
                String[] parameterTypes = {"int", "java.lang.Object"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteAction", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The executor captures the primitive action and the data object.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecuteAction(action, data);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteAction", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Direct core dispatch to the two-argument overload.
                return ejbCore.canExecuteAction(action, data);
            }
            else
            {
                // The stub path calls the two-argument overload under the current subject.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteAction(action, data);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Exceptions are converted uniformly.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

    /**
	 * @see com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate#canExecuteAction(int, Object)
	 */
    public boolean canExecuteAction(final int action, final Object data, final boolean forceAdminPrivilege )
            throws BusinessDelegateException, AlraNoException
	{
		// This overload adds forceAdminPrivilege, which is passed through unchanged on every path.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // Both action and forceAdminPrivilege are autoboxed into the argument array.
                Object[] paramObjects = {action, data, forceAdminPrivilege};
                // The method name matches the two-argument form, so the three type names, ending
                // in "boolean", are what tell the overloads apart on the tunneled path.
                String[] parameterTypes = {"int", "java.lang.Object", "boolean"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteAction", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The label passed to EjbCallHandler is the same for both overloads.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecuteAction(action, data, forceAdminPrivilege);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteAction", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Calls the three-argument core overload.
                return ejbCore.canExecuteAction(action, data, forceAdminPrivilege);
            }
            else
            {
                // The stub receives the flag along with the action and data.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteAction(action, data, forceAdminPrivilege);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted as in the two-argument form.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

    /**
	 * Checks if is authorized to perform certain action on a particular object; throws if not authorized.
	 *
	 * @param action action id
	 * @param data object data | corresponding object id if idBased
	 *
	 * @return true, if user is authorized to perform given action on a particular object
	 */
	public boolean canExecuteActionAndThrowsNotAuthorized(final int action, final Object data)
        throws BusinessDelegateException, AlraNoException
	{
		// The throwing variant of the action check. Whatever the callee throws reaches the catch
		// below.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The same argument layout as canExecuteAction: the boxed int, then the data
                // object.
                Object[] paramObjects = {action, data};
                // Primitive and object type names in argument order.
                String[] parameterTypes = {"int", "java.lang.Object"};
                // The tunneled call names the throwing variant, so the receiving side resolves a
                // different method from canExecuteAction despite the identical parameter types.
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteActionAndThrowsNotAuthorized", parameterTypes,
                        paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The server handler path for the throwing variant.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecuteActionAndThrowsNotAuthorized(action, data);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteActionAndThrowsNotAuthorized", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // An exception from the core is caught below and converted like any other failure.
                return ejbCore.canExecuteActionAndThrowsNotAuthorized(action, data);
            }
            else
            {
                // The stub call runs inside the privileged action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteActionAndThrowsNotAuthorized(action, data);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Any exception raised by the callee is converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}


    /**
	 * Checks if is authorized to perform certain action on a particular object; throws if not authorized.
	 *
	 * @param action action id
	 * @param data object data | corresponding object id if idBased
	 *
	 * @return true, if user is authorized to perform given action on a particular object
	 */
    public boolean canExecuteActionAndThrowsNotAuthorized(final int action, final Object data, final boolean forceAdminPrivilege )
            throws BusinessDelegateException, AlraNoException
	{
		// Adds the forceAdminPrivilege flag to the throwing variant and passes it through on every
		// path.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // Three boxed or object arguments: action, data and the flag.
                Object[] paramObjects = {action, data, forceAdminPrivilege};
                // The type names "int", "java.lang.Object" and "boolean" select the
                // three-parameter overload.
                String[] parameterTypes = {"int", "java.lang.Object", "boolean"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteActionAndThrowsNotAuthorized", parameterTypes,
                        paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The executor captures all three final parameters.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecuteActionAndThrowsNotAuthorized(action, data, forceAdminPrivilege);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteActionAndThrowsNotAuthorized", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct call to the three-argument core overload.
                return ejbCore.canExecuteActionAndThrowsNotAuthorized(action, data, forceAdminPrivilege);
            }
            else
            {
                // The stub fallback for the three-argument overload.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteActionAndThrowsNotAuthorized(action, data, forceAdminPrivilege);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted uniformly.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}
	/**
	 * Checks the given action against a collection of objects.
	 *
	 * @param action action id
	 * @param objects objects data | corresponding objects ids if idBased
	 *
	 * @return result set of the bulk check
	 */
	public Set canExecuteActionBulk(final int action, final Collection objects)
        throws BusinessDelegateException, AlraNoException
	{
		// The bulk check returns a Set instead of a boolean, so no unboxing occurs on any path.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The action and the whole objects collection are sent as two arguments.
                Object[] paramObjects = {action, objects};
                // The type names are "int" and the raw Collection.
                String[] parameterTypes = {"int", "java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteActionBulk", parameterTypes, paramObjects);
                // The tunneled reply is cast to Set without checking element types. A null reply
                // passes through as null.
                return (Set)objVal;
            }
            // The executor is typed to Set to match the core method's return type.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Set>() {
                    public Set execute() throws Exception {
                        return ejbCore.canExecuteActionBulk(action, objects);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteActionBulk", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The core's Set is returned to the caller as is.
                return ejbCore.canExecuteActionBulk(action, objects);
            }
            else
            {
                // The privileged action's Object result is cast to Set.
                Set objValue = (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteActionBulk(action, objects);
                    } });
                // This may be null if the stub returned null, because nothing here unboxes it.
                return objValue;
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to perform given action for every object contained in the collection.
	 *
	 * @param action action id
	 * @param objects objects data | corresponding objects ids if idBased
	 *
	 * @return true, if action is allowed for all objects
	 */
	public boolean canExecutesAction(final int action, final Collection objects)
        throws BusinessDelegateException, AlraNoException
	{

		// Returns one boolean for the action across the whole collection, unlike the bulk
		// variant's Set.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument layout matches canExecuteActionBulk.
                Object[] paramObjects = {action, objects};
                // The type names are identical to the bulk variant. Only the method name string
                // below tells the two apart.
                String[] parameterTypes = {"int", "java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecutesAction", parameterTypes, paramObjects);
                // The reply is unboxed as a single Boolean.
                return ((Boolean)objVal).booleanValue();
            }
            // The server handler path, typed to Boolean.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecutesAction(action, objects);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecutesAction", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Direct core dispatch for the collection-wide check.
                return ejbCore.canExecutesAction(action, objects);
            }
            else
            {
                // The stub path runs under the current subject.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecutesAction(action, objects);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Exceptions are converted uniformly.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }

	}

	/**
	 * Checks if is authorized to view process help.
	 *
	 * @param userId userid of the user
	 *
	 * @return true, if user has permission
	 */
	public boolean processHelp_canView(final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
	{
		// A per-user permission check routed the standard way with one BigDecimal.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // One argument, the user id.
                Object[] paramObjects = {userId};
                // The matching single type name.
                String[] parameterTypes = {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "processHelp_canView", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The label passed to EjbCallHandler keeps the underscore in the method name.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.processHelp_canView(userId);
                    }
                }, logger, "AuthorizationAPIFacadeCore.processHelp_canView", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Direct core dispatch when the process is inside the core and the call is not
                // forced onto the EJB path.
                return ejbCore.processHelp_canView(userId);
            }
            else
            {
                // The stub fallback under the current subject.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.processHelp_canView(userId);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Checks if is authorized to edit process help.
	 *
	 * @param userId userid of the user
	 *
	 * @return true, if user has permission
	 */
	public boolean processHelp_canEdit(final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
	{
		// The edit counterpart of processHelp_canView, with identical routing.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // One argument, the user id.
                Object[] paramObjects = {userId};
                String[] parameterTypes = {"java.math.BigDecimal"};
                // The method name string must match the interface method exactly for the tunneled
                // path.
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "processHelp_canEdit", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The server handler path.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.processHelp_canEdit(userId);
                    }
                }, logger, "AuthorizationAPIFacadeCore.processHelp_canEdit", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct core call.
                return ejbCore.processHelp_canEdit(userId);
            }
            else
            {
                // The stub fallback.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.processHelp_canEdit(userId);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}
    
	/**
	 * Check the access rights for a number of BPD instances for a given user
	 *
	 *
	 * @return The map of the instance ids and corresponding actions enabled for each instance
	 */
	public Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(final List<Integer> actions, final List<BigDecimal> instanceIds, final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
	{
		// Returns a map from instance id to the list of permitted action codes, and sends both
		// lists and the user id in one call on every path.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument order is actions, instance ids, user id.
                Object[] paramObjects = {actions, instanceIds, userId};
                // Two raw java.util.List names and one BigDecimal name, in argument order.
                String[] parameterTypes = {"java.util.List", "java.util.List", "java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteBpdInstancesActions", parameterTypes, paramObjects);
                // The tunneled reply is cast to a raw Map, and the generic return type is not
                // checked at runtime.
                return (Map)objVal;
            }
            // The executor is typed to the full generic map so the handler's result needs no cast.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Map<BigDecimal, List<Integer>>>() {
                    public Map<BigDecimal, List<Integer>> execute() throws Exception {
                        return ejbCore.canExecuteBpdInstancesActions(actions, instanceIds, userId);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteBpdInstancesActions", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The core's map is returned directly.
                return ejbCore.canExecuteBpdInstancesActions(actions, instanceIds, userId);
            }
            else
            {
                // The privileged action's result is cast to a raw Map, and that map is returned
                // under the generic type.
                Map objValue = (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteBpdInstancesActions(actions, instanceIds, userId);
                    } });
                return objValue;
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

	/**
	 * Check the access rights for a number of BPD instances for a given user
	 *
	 *
	 * @return The map of the instance ids and corresponding actions enabled for each instance
	 */
	public Map<BigDecimal, List<Integer>> canExecuteBpdInstancesActions(final List<Integer> actions, final List<BigDecimal> instanceIds, final BigDecimal userId, final boolean forceAdminPrivilege)
        throws BusinessDelegateException, AlraNoException
	{
		// Adds forceAdminPrivilege to the instance-actions query.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The flag is autoboxed as the fourth argument.
                Object[] paramObjects = {actions, instanceIds, userId, forceAdminPrivilege};
                // The trailing "boolean" type name tells this overload apart from the
                // three-argument form, which shares the method name.
                String[] parameterTypes = {"java.util.List", "java.util.List", "java.math.BigDecimal", "boolean"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteBpdInstancesActions", parameterTypes, paramObjects);
                // The tunneled reply is cast to Map without checking entries.
                return (Map)objVal;
            }
            // The same server handler path, with four captured parameters.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Map<BigDecimal, List<Integer>>>() {
                    public Map<BigDecimal, List<Integer>> execute() throws Exception {
                        return ejbCore.canExecuteBpdInstancesActions(actions, instanceIds, userId, forceAdminPrivilege);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteBpdInstancesActions", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct call to the four-argument core overload.
                return ejbCore.canExecuteBpdInstancesActions(actions, instanceIds, userId, forceAdminPrivilege);
            }
            else
            {
                // The stub path with the flag included.
                Map objValue = (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteBpdInstancesActions(actions, instanceIds, userId, forceAdminPrivilege);
                    } });
                return objValue;
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}
	/**
	 * Check the access rights for a number of tasks for a given user
	 *
	 *
	 * @return The map of the task ids and corresponding actions enabled for each task
	 */
	public Map<BigDecimal, List<Integer>> canExecuteTasksActions(final List<Integer> actions,
                                                                     final List<BigDecimal> taskIds,
                                                                     final BigDecimal userId)
        throws BusinessDelegateException, AlraNoException
	{
		// The task counterpart of the instance-actions query. It returns task ids mapped to the
		// permitted action codes.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The argument order is actions, task ids, user id.
                Object[] paramObjects = {actions, taskIds, userId};
                // The type names match the three arguments in order.
                String[] parameterTypes = {"java.util.List", "java.util.List", "java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteTasksActions", parameterTypes, paramObjects);
                // An unchecked cast of the tunneled reply to Map.
                return (Map)objVal;
            }
            // The handler's executor is typed to the generic map.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Map<BigDecimal, List<Integer>>>() {
                    public Map<BigDecimal, List<Integer>> execute() throws Exception {
                        return ejbCore.canExecuteTasksActions(actions, taskIds, userId);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteTasksActions", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // Direct core dispatch.
                return ejbCore.canExecuteTasksActions(actions, taskIds, userId);
            }
            else
            {
                // The stub result is cast to a raw Map.
                Map objValue = (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteTasksActions(actions, taskIds, userId);
                    } });
                return objValue;
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

    /**
	 * Check the access rights for a number of tasks for a given user
	 *
	 *
	 * @return The map of the task ids and corresponding actions enabled for each task
	 */
	public Map<BigDecimal, List<Integer>> canExecuteTasksActions(final List<Integer> actions,
                                                                     final List<BigDecimal> taskIds,
                                                                     final BigDecimal userId,
                                                                     final boolean forceAdminPrivilege)
        throws BusinessDelegateException, AlraNoException
	{
		// Adds forceAdminPrivilege to the task-actions query.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The flag is autoboxed as the fourth argument.
                Object[] paramObjects = {actions, taskIds, userId, forceAdminPrivilege};
                // The trailing "boolean" type name selects the four-parameter overload.
                String[] parameterTypes = {"java.util.List", "java.util.List", "java.math.BigDecimal", "boolean"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteTasksActions", parameterTypes, paramObjects);
                // An unchecked cast of the tunneled reply.
                return (Map)objVal;
            }
            // The server handler path with four captured parameters.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Map<BigDecimal, List<Integer>>>() {
                    public Map<BigDecimal, List<Integer>> execute() throws Exception {
                        return ejbCore.canExecuteTasksActions(actions, taskIds, userId, forceAdminPrivilege);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteTasksActions", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The four-argument core overload.
                return ejbCore.canExecuteTasksActions(actions, taskIds, userId, forceAdminPrivilege);
            }
            else
            {
                // The stub fallback with the flag included.
                Map objValue = (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteTasksActions(actions, taskIds, userId, forceAdminPrivilege);
                    } });
                return objValue;
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}
	/**
	 * API to determine if user can send event
	 * @param eventID id of the event
	 * @return true if user can send an event
	 */
	public boolean canSendEvent(final BigDecimal eventID)
		throws BusinessDelegateException, AlraNoException
	{
		// An event permission check routed the standard way with one BigDecimal event id.
		try {
			
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
	            // One argument, the event id.
	            Object[] paramObjects = {eventID};
	            // The matching single type name.
	            String[] parameterTypes = {"java.math.BigDecimal"};
	            Object objVal = EJBProxyRestHelper.callEJB(locator,
	                    "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
	                    "canSendEvent", parameterTypes, paramObjects);
	            // The reply is unboxed, so a null reply fails and is converted below.
	            return ((Boolean)objVal).booleanValue();
            }
            // The server handler path.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canSendEvent(eventID);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canSendEvent", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct core call.
                return ejbCore.canSendEvent(eventID);
            }
            else
            {
                // The stub fallback under the current subject.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canSendEvent(eventID);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}
	
    /**
	 * Checks if is authorized to perform an action by policy
	 *
	 * @param action action id
	 * @param policyId id of the policy
	 *
	 * @return true if the policy is set thus is permitted, false otherwise
	 */
	public boolean canExecuteActionByPolicy(final int action, final BigDecimal policyId)
        throws BusinessDelegateException, AlraNoException
	{
		// A policy-based check taking an int action code and a BigDecimal policy id.
		try {

            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling(locator)) {
                // The int action is autoboxed alongside the policy id.
                Object[] paramObjects = {action, policyId};
                // "int" declares the primitive parameter, and the BigDecimal name follows in
                // argument order.
                String[] parameterTypes = {"int", "java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator,
                        "com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate",
                        "canExecuteActionByPolicy", parameterTypes, paramObjects);
                return ((Boolean)objVal).booleanValue();
            }
            // The server handler path for the policy check.
            if (TWEnvironment.isServer() && TWEnvironment.isSkipEjbJndiLookup("ejb/AuthorizationAPIFacade") && isEjbCoreExisting()) {
                return EjbCallHandler.handleEjbCallInDelegateDefault(new EjbCallHandler.EjbCallExecutor<Boolean>() {
                    public Boolean execute() throws Exception {
                        return ejbCore.canExecuteActionByPolicy(action, policyId);
                    }
                }, logger, "AuthorizationAPIFacadeCore.canExecuteActionByPolicy", forceEjbCall);
            }
            else if( TWEnvironment.isInsideCore() && isEjbCoreExisting() && !forceEjbCall )
            {
                // The direct core call.
                return ejbCore.canExecuteActionByPolicy(action, policyId);
            }
            else
            {
                // The stub fallback inside the privileged action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        AuthorizationAPIFacadeInterface stub = getStub();
                        return stub.canExecuteActionByPolicy(action, policyId);
                    } });
                return objValue.booleanValue();
            }
        } catch (Exception e) {
            // Failures from any path are converted here.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
	}

}
