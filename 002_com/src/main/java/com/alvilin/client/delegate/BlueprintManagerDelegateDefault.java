/*
 * Routes each BlueprintManagerDelegate operation to one of four back ends, chosen afresh on every
 * call in a fixed order. HTTP tunneling through EJBProxyRestHelper is checked first. Otherwise,
 * inside the core and without forceEjbCall, the call goes straight to the core object held by
 * Registry. Otherwise the remote EJB stub from getStub is used, wrapped in a WebSphere subject
 * action when the platform is WEBSPHERE61. getStub looks up the EJB home once per lookup source
 * and keeps the created stub in two fields that every method shares. Any checked or runtime
 * exception from any route leaves as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintRevision;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Project;
import com.alvilin.server.ejb.blueprint.BlueprintManager;
import com.alvilin.server.ejb.blueprint.BlueprintManagerHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.net.URL;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The fields set by the constructors decide only how a stub is found. The route a call takes
 * depends on the tunneling flag, TWEnvironment and the platform property, and those are read on
 * every call rather than stored here.
 */
public class BlueprintManagerDelegateDefault
		implements BlueprintManagerDelegate {
	/**
	 * Used only inside getStub, for entering and exiting traces and fine-level messages.
	 */
	private final static Logger logger = Logger
			.getLogger(BlueprintManagerDelegateDefault.class.getName());

	/**
	 * JNDI Provider URL used to look up the EJB home when no JNDI scope is set.
	 * 
	 */
	private String providerUrl;

	/**
	 * An optional service locator
	 */
	private ServiceLocator locator;

	/**
	 * Always call the ejb directly, ignoring the fact that it might be local to the core.
	 */
	private boolean forceEjbCall;

	/**
	 * Prefix for the JNDI lookup of the EJB home
	 */
	private String jndiScope;

	/**
	 * The lookup source the cached stub came from: the jndiScope string, the providerUrl string,
	 * or the ServiceLocator used. getStub compares it by reference (==), not equals, so a hit
	 * needs the very object that was stored. It stays null until the first successful create.
	 */
	private Object cacheContext;

	/**
	 * Stub created from the source held in cacheContext. Only getStub writes it, but once created
	 * it is used by every method and thread, outside any lock.
	 */
	private BlueprintManager cachedStub;

	/**
	 * Leaves every field unset, so getStub falls through to ServiceLocator.getDefaultInstance()
	 * and forceEjbCall is false.
	 */
	public BlueprintManagerDelegateDefault() {
		super();
	}

	/**
	 * Sets only the provider URL; jndiScope stays null, so getStub takes the provider-URL branch.
	 */
	public BlueprintManagerDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	/**
	 * A non-null jndiScope takes precedence in getStub, and providerUrl is then not used for the
	 * lookup at all.
	 */
	public BlueprintManagerDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * With a locator and no URL or scope, getStub looks up through this locator. It is also the
	 * locator handed to the tunneling helper and the WebSphere helper.
	 */
	public BlueprintManagerDelegateDefault(ServiceLocator locator) {
		super();
		this.locator = locator;
	}
	
	/**
	 * Creates a Delegate, setting the providerUrl and whether or not the Delegate should always use the
	 * EJB stub.
	 */
	public BlueprintManagerDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		super();
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Creates a Delegate, setting the ServiceLocator and whether or not the Delegate should always use the
	 * EJB stub.
	 */
	public BlueprintManagerDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		super();
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Returns the cached stub when the current lookup source is the one it was made from;
	 * otherwise it looks up the home, creates a stub and records both. Sources are tried in a
	 * fixed order: jndiScope, then providerUrl, then the configured or default locator. Because
	 * the method is synchronized, two threads can't both create a stub for an empty cache. A
	 * failed lookup or create assigns neither cache field, so the next call tries again.
	 */
	protected synchronized BlueprintManager getStub() throws ServiceLocatorException {
		try {
			logger.entering(getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + this.jndiScope);
			logger.fine("ProviderURL =" + this.providerUrl);
			if (this.jndiScope != null)
			{
				// The reference comparison hits after a successful lookup in this branch because
				// the field's own String reference is what gets stored below.
				if(this.jndiScope == this.cacheContext)
					return this.cachedStub;
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// Uses a default InitialContext with the process's own JNDI environment; the scope
				// only prefixes the name.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// Example: a scope of "myScope" gives the lookup name
				// "myScope/ejb/BlueprintManager".
				String lookupString = this.jndiScope +"/"+ "ejb/BlueprintManager";
				logger.fine("JNDI lookupString Value =" + lookupString);
				// narrow is the portable cast of the looked-up object to the home type, and
				// create() makes the stub. cacheContext is set only after create returns, so a
				// throw leaves the earlier cache untouched.
				this.cachedStub =  ((BlueprintManagerHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), BlueprintManagerHome.class)).create();
				this.cacheContext = this.jndiScope;
				return this.cachedStub;
			}
			else if (providerUrl != null)
			{
				if(this.providerUrl == this.cacheContext)
					return this.cachedStub;
				logger.fine("Provider URL Found, value = " + providerUrl);
				Hashtable jndiProps = new Hashtable();
				// Only the provider URL is put in the environment; everything else comes from the
				// default JNDI settings.
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value ="+"ejb/BlueprintManager");
				// Unlike the scope branch, the name carries no prefix.
				this.cachedStub =  ((BlueprintManagerHome)PortableRemoteObject.narrow(ctx.lookup("ejb/BlueprintManager"), BlueprintManagerHome.class)).create();
				this.cacheContext = this.providerUrl;
				return this.cachedStub;
			}
			// Reached only when both jndiScope and providerUrl are null.
			ServiceLocator locator = this.locator;
			// The default instance is fetched on each call and not stored in this.locator. A cache
			// hit below therefore depends on getDefaultInstance returning the same object each
			// time.
			if (locator == null)
				locator = ServiceLocator.getDefaultInstance();
			if(locator == this.cacheContext)
				return this.cachedStub;
			// Only this branch passes the narrowed home through locator.proxyEJBHome before
			// calling create.
			this.cachedStub =  locator.proxyEJBHome(
					(BlueprintManagerHome) PortableRemoteObject.narrow(
							locator.lookup("ejb/BlueprintManager"), 
							BlueprintManagerHome.class)).create();
			this.cacheContext = locator;
			return this.cachedStub;
		}
		catch (NamingException e) {
			// The cause is kept inside ServiceLocatorException; the callers in this class then
			// pass it on to asBusinessDelegateException.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}finally
		{
			// Runs on every exit, including cache hits and thrown exceptions, so each entering
			// trace is paired with an exiting one.
			logger.exiting(getClass().getName(), "getStub()");
		}
	}

	/**
	 * Returns the BlueprintSession the chosen back end produces for url, username and password.
	 * Every other method except removeMetadata takes such a session as its first argument.
	 */
	@Override
	public BlueprintSession login(final URL url, final String username, final String password) throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{
		try
		{
			// Tunneling is checked first, so it overrides both the in-core shortcut and
			// forceEjbCall.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The argument array and the type-name array run in parallel, one fully qualified
				// name per argument in declared order. The helper gets the interface and method
				// names as strings, so any change to the interface's parameters has to be mirrored
				// here.
				Object[] paramObjects = {url, username,password};
			    String[] parameterTypes = {"java.net.URL", "java.lang.String", "java.lang.String"};
			    // this.locator is passed as is, and it is null when the delegate was built from a
			    // URL or a scope.
			    Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "login", parameterTypes, paramObjects);
			    return (BlueprintSession) objVal;
			    
			}else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// Inside the core the call goes to the registered core object with no remote stub,
				// unless forceEjbCall was set.
				return com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).login(url, username, password);
			}
			// The platform is read from the property on every call; only WEBSPHERE61 gets the
			// subject-wrapped call.
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The stub lookup happens inside run, so getStub also executes under the current
				// subject. The action's Object result is cast back to BlueprintSession.
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						return stub.login(url, username,password);
					}
				};
				// The helper receives the locator field, which is null for URL- or scope-built
				// delegates, and returns what run returned.
				return (BlueprintSession) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				return stub.login(url, username, password);
			}
		} catch (Exception e)
		{
			// Every exception ends here, including ServiceLocatorException from getStub and a
			// ClassCastException from a tunneled result of the wrong type. Errors are not caught.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Same routing as the three-argument login, with account passed as a fourth argument on every
	 * route.
	 */
	@Override
	public BlueprintSession login(final URL url, final String username, final String password, final String account) throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {url, username,password, account};
			    // This list has four type names against the other overload's three. Both send the
			    // method name "login", so the list is what tells the two overloads apart.
			    String[] parameterTypes = {"java.net.URL", "java.lang.String", "java.lang.String", "java.lang.String"};
			    Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "login", parameterTypes, paramObjects);
			    return (BlueprintSession) objVal;
			    
			}else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				return com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).login(url, username, password, account);
			}
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						return stub.login(url, username,password, account);
					}
				};
				return (BlueprintSession) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				return stub.login(url, username, password, account);
			}
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the project list the back end gives for the session. The tunnel and WebSphere
	 * results are unchecked casts to List<Project>, so a wrong element type fails only when an
	 * element is read.
	 */
	@Override
	public List<Project> getBlueprintProjects(final BlueprintSession blueprintSession) throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {blueprintSession};
			    // The type name is the session's fully qualified class name and must match the
			    // interface parameter exactly.
			    String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession"};
			    Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "getBlueprintProjects", parameterTypes, paramObjects);
			    return (List<Project>)objVal;		    
			}else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				return com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).getBlueprintProjects(blueprintSession);
			}
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						return stub.getBlueprintProjects(blueprintSession);
					}
				};
				return (List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				return stub.getBlueprintProjects(blueprintSession);
			}
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the process list the back end gives for the session and name. name is forwarded
	 * unchanged on every route, null included, and its meaning is left to the back end.
	 */
	@Override
	public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(final BlueprintSession blueprintSession,final String name) throws BusinessDelegateException, com.alvilin.core.AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {blueprintSession,name};
				String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "java.lang.String"};
				Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "getBlueprintProcesses", parameterTypes, paramObjects);
				return (List<com.alvilin.data.blueprint.Process>) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				return com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).getBlueprintProcesses(blueprintSession, name);
			}
			// As in the methods above, this plain if follows branches that always return, so it
			// acts as the third and fourth routes.
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						return stub.getBlueprintProcesses(blueprintSession, name);
					}
				};
				return (List<com.alvilin.data.blueprint.Process>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				return stub.getBlueprintProcesses(blueprintSession, name);
			}
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Returns the back end's BlueprintRevision for processId. Nothing here caches revisions, so
	 * each call reaches the chosen back end.
	 */
	@Override
	public BlueprintRevision getLatestRevision(final BlueprintSession blueprintSession,final String processId)
			throws BusinessDelegateException,com.alvilin.core.AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {blueprintSession,processId};
				String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "java.lang.String"};
				Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "getLatestRevision", parameterTypes, paramObjects);
				return (BlueprintRevision) objVal;
				
			}else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				return com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).getLatestRevision(blueprintSession, processId);
			}
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						return stub.getLatestRevision(blueprintSession, processId);
					}
				};
				return (BlueprintRevision) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				return stub.getLatestRevision(blueprintSession, processId);
			}
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * The void methods take the same four routes but as a single if/else chain, because no branch
	 * has a value to return.
	 */
	@Override
	public void subscribe(final BlueprintSession blueprintSession,final VersioningContext versioningContext,
			final Map<String, String> processNameById)
			throws BusinessDelegateException,AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// processNameById is sent under the raw name java.util.Map; its generic arguments
				// are erased and are not part of the type list.
				Object[] paramObjects = {blueprintSession,versioningContext,processNameById};
				String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "com.alvilin.client.persistence.common.versioning.VersioningContext","java.util.Map"};
				EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "subscribe", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).subscribe(blueprintSession, versioningContext, processNameById);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// run must return an Object, so it returns null after the void call, and the
				// helper's result is ignored.
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						stub.subscribe(blueprintSession, versioningContext, processNameById);
						return null;
					}
				};
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				stub.subscribe(blueprintSession, versioningContext, processNameById);
			}	
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Three-argument unsubscribe. The tunneled type list of three names is what separates it from
	 * the overload that also takes nodes.
	 */
	@Override
	public void unsubscribe(final BlueprintSession blueprintSession,final VersioningContext versioningContext,
			final ID<POType.BlueprintSubscription> subscriptionId)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {blueprintSession,versioningContext,subscriptionId};
			    // ID is listed by its raw class name; its POType type argument is not sent.
			    String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.ID"};
			    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "unsubscribe", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).unsubscribe(blueprintSession, versioningContext, subscriptionId);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						stub.unsubscribe(blueprintSession, versioningContext, subscriptionId);
						return null;
					}
				};
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				stub.unsubscribe(blueprintSession, versioningContext, subscriptionId);
			}	
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Same as the three-argument unsubscribe, with the TWTreeNode list passed unchanged on every
	 * route.
	 */
	@Override
	public void unsubscribe(final BlueprintSession blueprintSession,final VersioningContext versioningContext,
			final ID<POType.BlueprintSubscription> subscriptionId, final List<TWTreeNode> nodes)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {blueprintSession,versioningContext,subscriptionId, nodes};
			    // nodes goes as java.util.List, the fourth name, in the same position as in the
			    // argument array.
			    String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.ID", "java.util.List"};
			    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "unsubscribe", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).unsubscribe(blueprintSession, versioningContext, subscriptionId, nodes);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						stub.unsubscribe(blueprintSession, versioningContext, subscriptionId, nodes);
						return null;
					}
				};
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				stub.unsubscribe(blueprintSession, versioningContext, subscriptionId, nodes);
			}	
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Returns the String the back end produces for subscription id with label; apply is forwarded
	 * as given.
	 */
	@Override
	public String publish(final BlueprintSession blueprintSession,final VersioningContext versioningContext,
			final ID<POType.BlueprintSubscription> id, final String label, final boolean apply)
			throws BusinessDelegateException,AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// apply is autoboxed to Boolean in the Object array, while its type name is the
				// primitive "boolean" to match the interface's primitive parameter.
				Object[] paramObjects = {blueprintSession,versioningContext,id,label,apply};
			    String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.ID", "java.lang.String", "boolean"};
			    Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "publish", parameterTypes, paramObjects);
			    return (String) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				return com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).publish(blueprintSession, versioningContext, id, label, apply);
			}
			
			// After the two returning branches, this plain if covers the remaining cases, with the
			// same effect as an else-if.
			if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						return stub.publish(blueprintSession, versioningContext, id, label, apply);
					}
				};
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				return stub.publish(blueprintSession, versioningContext, id, label, apply);
			}	
		} catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Void call for subscription id within the versioning context; it routes exactly as subscribe
	 * does.
	 */
	@Override
	public void update(final BlueprintSession blueprintSession,final VersioningContext versioningContext, 
			final ID<POType.BlueprintSubscription> id)
			throws  BusinessDelegateException,com.alvilin.core.AlraNoException
	
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {blueprintSession,versioningContext,id};
			    String[] parameterTypes = {"com.alvilin.data.blueprint.BlueprintSession", "com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.ID"};
			    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate", "update", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				com.alvilin.core.Registry.getInstance().getEjbCore("BlueprintManagerCore", BlueprintManagerDelegate.class).update(blueprintSession, versioningContext, id);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception
					{
						BlueprintManager stub = getStub();
						stub.update(blueprintSession, versioningContext, id);
						return null;
					}
				};
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			}
			else
			{
				BlueprintManager stub = getStub();
				stub.update(blueprintSession, versioningContext, id);
			}	
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * The only method here without a BlueprintSession: every route receives just the versioning
	 * context and the subscription id.
	 */
	@Override
	public void removeMetadata(final VersioningContext context,
							   final ID<POType.BlueprintSubscription> subscriptionId)
			throws BusinessDelegateException, com.alvilin.core.AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, subscriptionId};
				String[] parameterTypes = {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.BlueprintManagerDelegate",
						"removeMetadata", parameterTypes, paramObjects);
			} else if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
				// Calls Registry through its import, where the other methods use the fully
				// qualified name; both name the same class.
				Registry.getInstance().getEjbCore("BlueprintManagerCore",
						BlueprintManagerDelegate.class).removeMetadata(context, subscriptionId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(
					ApplicationServerPlatform.valueOfFromProperty())) {
				PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
					@Override
					public Object run() throws Exception {
						BlueprintManager stub = getStub();
						stub.removeMetadata(context, subscriptionId);
						return null;
					}
				};
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
			} else {
				BlueprintManager stub = getStub();
				stub.removeMetadata(context, subscriptionId);
			}
		} catch (Exception e) {
			// Exceptions from the tunnel, the core object, the WebSphere helper and getStub all
			// end up here, as in every other method.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
