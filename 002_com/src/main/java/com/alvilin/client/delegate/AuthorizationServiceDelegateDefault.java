/*
 * Forwards authorization requests to the authorization service: reading ACL entries and
 * permissions, checking permissions, adding, changing and deleting them, asking whether a user
 * name is the last admin, and bulk deletes by object, principal, group or user. Every public
 * method picks its route in the same order. HTTP tunneling goes through the REST helper, naming
 * the method and its parameter types. Inside the core, unless forceEjbCall is set, the in-process
 * core object from the Registry is called. Otherwise a remote stub is called, wrapped in the
 * current subject on WebSphere 6.1. The stub comes from getStub, which caches one stub per lookup
 * source, and every exception leaves as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.server.ejb.security.AuthorizationService;
import com.alvilin.server.ejb.security.AuthorizationServiceHome;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class AuthorizationServiceDelegateDefault implements AuthorizationServiceDelegate
{
	private static final Logger logger = Logger.getLogger(AuthorizationServiceDelegateDefault.class.getName());

	/**
	 * Used as the JNDI provider URL by getStub only when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * Lookup source for getStub when neither jndiScope nor providerUrl is set. It is also handed
	 * to the REST and WebSphere helpers, even when it is null.
	 */
	private ServiceLocator locator;
	/**
	 * When true, the in-process core route is skipped even inside the core, so calls go to the
	 * remote stub or the tunnel.
	 */
	private boolean forceEjbCall;
	/**
	 * Prefix for the JNDI name in getStub; when non-null it takes precedence over providerUrl and
	 * the locator.
	 */
	private String jndiScope;

	/**
	 * The scope string, URL string or locator the cached stub was created from. getStub compares
	 * it with ==, so only the same object instance counts as a cache hit.
	 */
	private Object cacheContext;

	/**
	 * Remote stub reused across calls while cacheContext matches; read and written only inside the
	 * synchronized getStub.
	 */
	private AuthorizationService cachedStub;

	/**
	 * Default constructor
	 */
	public AuthorizationServiceDelegateDefault()
	{
	}
	
	/**
	 * Stub lookups will go to this provider URL with default JNDI settings otherwise.
	 */
	public AuthorizationServiceDelegateDefault(String providerURL)
	{
		this.providerUrl = providerURL;
	}
	
	/**
	 * A non-null jndiScope makes getStub ignore providerURL, because the scope branch is tested
	 * first.
	 */
	public AuthorizationServiceDelegateDefault(String providerURL, String jndiScope, boolean forceEjbCall)
	{
		this.providerUrl = providerURL;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Lookups go through the given locator; with a null locator getStub falls back to the default
	 * instance on each call.
	 */
	public AuthorizationServiceDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}

	/**
	 * Same as the provider URL constructor, but can force the remote route even inside the core.
	 */
	public AuthorizationServiceDelegateDefault(String providerURL, boolean forceEjbCall)
	{
		this.providerUrl = providerURL;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Same as the locator constructor, but can force the remote route even inside the core.
	 */
	public AuthorizationServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Returns the remote service stub, creating it at most once per lookup source. Synchronized so
	 * concurrent callers share one cache and never create stubs in parallel. JNDI, create and
	 * remote failures are all wrapped in ServiceLocatorException.
	 */
	protected synchronized AuthorizationService getStub() throws ServiceLocatorException
	{
		
		try
		{
			logger.entering(getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			
			
			// Source precedence is jndiScope, then providerUrl, then the locator, and only the
			// first non-null one is used.
			if (jndiScope != null)
			{
	 			// The field holds the same String object on every call, so after the first
	 			// successful create this reference check returns the cached stub.
	 			if (jndiScope == cacheContext)
				{
					return cachedStub;
				}
				
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// A default InitialContext is used, so the server's own JNDI environment resolves
				// the scoped name.
				InitialContext ctx  = new InitialContext();
				logger.fine("Default Initial Context Created");
				// For example, a scope of "cell/a" gives the lookup name
				// "cell/a/ejb/AuthorizationService".
				String lookupString = jndiScope+ "/" + "ejb/AuthorizationService";
				logger.fine("JNDI lookupString Value =" + lookupString);
				// The looked-up object is narrowed to the home interface, as RMI-IIOP requires,
				// and create() returns the bean stub. create() can throw CreateException or
				// RemoteException, which are caught below.
				cachedStub = ((AuthorizationServiceHome) PortableRemoteObject.narrow(
						ctx.lookup(lookupString), AuthorizationServiceHome.class)).create();
				
				// Recorded only after create succeeds, so a failed lookup leaves the old cache key
				// and the next call tries again.
				cacheContext = jndiScope;
				
			}
			else if (providerUrl != null)
			{
				if (providerUrl == cacheContext)
				{
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				// Only PROVIDER_URL is set; every other JNDI property takes its default.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx  = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =ejb/AuthorizationService");
				// Unlike the scope branch, the lookup name has no prefix here.
				cachedStub = ((AuthorizationServiceHome) PortableRemoteObject.narrow(
						ctx.lookup("ejb/AuthorizationService"), AuthorizationServiceHome.class)).create();
				// Keyed by the providerUrl String instance, which stays the same between calls, so
				// later calls hit the cache.
				cacheContext = providerUrl;
			}
			else
			{
				// A local copy, so the field stays null when the default is used. The cache then
				// hits only if getDefaultInstance returns the same object each time.
				ServiceLocator locator = this.locator;
				if (locator == null) locator = ServiceLocator.getDefaultInstance();
				if (locator == cacheContext)
				{
					return cachedStub;
				}
				// The narrowed home is passed through the locator's proxyEJBHome before create is
				// called on it.
				cachedStub = locator.proxyEJBHome(
						(AuthorizationServiceHome) PortableRemoteObject.narrow(
								locator.lookup("ejb/AuthorizationService"), AuthorizationServiceHome.class)).create();
				cacheContext = locator;
			}

			return cachedStub;
		}
		catch (NamingException e)
		{
			// Every failure path logs at fine level only and rethrows wrapped, so callers see a
			// ServiceLocatorException.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (CreateException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (RemoteException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		finally
		{
			// Runs on every exit, including cache-hit returns and wrapped exceptions.
			logger.exiting(getClass().getName(), "getStub()");
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.AuthorizationServiceDelegate#getAclEntries(com.alvilin.client.persistence.common.ID)
	 */
	public List<TWAclEntry> getAclEntries(final ID objectId) throws BusinessDelegateException, AlraNoException
	{
		// The whole route selection sits inside the try, so any failure, local or remote, reaches
		// the single conversion below.
		try
		{
			// Tunneling is checked first, on every call, so it overrides both the inside-core test
			// and forceEjbCall.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId};
				
				// The type names must line up by position with paramObjects.
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"getAclEntries", parameterTypes, paramObjects);
					
				// Unchecked cast; whatever callEJB returns is passed back as the list.
				return (List)objVal;
			}
			else
			{
				// Inside the core and not forced, the call goes to the in-process object
				// registered as "AuthorizationServiceCore", looked up as the delegate interface,
				// with no stub involved.
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).getAclEntries(objectId);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// On WebSphere 6.1 the call runs under the current subject. getStub is called
					// inside the action, so the lookup and create also happen under that subject.
					return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub = getStub();
			
								return stub.getAclEntries(objectId);
							}
						}); 
				}
				// Any other platform calls the cached stub directly, without the subject wrapper.
				AuthorizationService stub = getStub();
	
				return stub.getAclEntries(objectId);
			}
		}
		catch (Exception e)
		{
			// Catches every exception, including ServiceLocatorException from getStub and cast
			// failures, and converts it.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.delegate.AuthorizationServiceDelegate#getPermissions(com.alvilin.client.persistence.common.ID)
	 */
	public Set<TWPermission> getPermissions(final ID objectId) throws BusinessDelegateException, AlraNoException 
	{
		// Follows the same four routes as getAclEntries, returning the permission set for the
		// object.
		try 
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId};
				
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"getPermissions", parameterTypes, paramObjects);
					
				// Unchecked cast of the tunnel result to a Set.
				return (Set)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).getPermissions(objectId);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception 
							{
								AuthorizationService stub = getStub();
			
								return stub.getPermissions(objectId);
							}
						}); 
				}
				AuthorizationService stub = getStub();
	
				return stub.getPermissions(objectId);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Asks whether the current caller holds the permission on the object, using the same route
	 * order as the other methods.
	 */
	public boolean checkPermission(final ID objectId, final TWPermission permission) throws BusinessDelegateException,
			AlraNoException 
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId, permission};
				
				// Two type names, in the same order as the objectId and permission arguments.
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.server.ejb.security.TWPermission"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"checkPermission", parameterTypes, paramObjects);
					
				// The cast Boolean is unboxed on return. If callEJB returns null, unboxing throws
				// NullPointerException, which the catch below converts to a
				// BusinessDelegateException.
				return (Boolean)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).checkPermission(objectId, permission);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub = getStub();
			
								return stub.checkPermission(objectId, permission);
							}
						}); 
					// Unboxed on return, so a null result from the action ends in the same
					// conversion.
					return objValue;
				}
				AuthorizationService stub = getStub();
	
				return stub.checkPermission(objectId, permission);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Overload that checks the permission for the given user id instead of the current caller.
	 */
	public boolean checkPermission(final ID objectId, final TWPermission permission, final ID<POType.User> userId)
			throws BusinessDelegateException, AlraNoException 
	{
		try 
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId, permission, userId};
				
				// The method name matches the two-argument checkPermission, so three type names
				// select this overload. Both ID arguments are given by the same class name because
				// the generic type is not part of it.
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.server.ejb.security.TWPermission",
							"com.alvilin.client.persistence.common.ID"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"checkPermission", parameterTypes, paramObjects);
					
				return (Boolean)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).checkPermission(objectId, permission, userId);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception 
						{
							AuthorizationService stub = getStub();
		
							return stub.checkPermission(objectId, permission, userId);
						}
					});
					// Unboxing here behaves as in the two-argument version: a null becomes a
					// converted exception.
					return objValue;
				}
				AuthorizationService stub = getStub();
				return stub.checkPermission(objectId, permission, userId);
			}
		} 
		catch (Exception e) 
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Grants the permission to the principal on the object and returns the service's boolean
	 * result.
	 */
	public boolean addPermission(final ID objectId, final TWPrincipal principal, final TWPermission permission)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId, principal, permission};
				
				// Order is objectId, principal, permission, matching paramObjects; addPermission,
				// changePermission and deletePermission all use this order.
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", 
							"com.alvilin.core.security.TWPrincipal", "com.alvilin.server.ejb.security.TWPermission"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"addPermission", parameterTypes, paramObjects);
					
				// A null tunnel result fails on unboxing and is converted below.
				return (Boolean)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).addPermission(objectId, principal, permission);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Boolean objValue= (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							AuthorizationService stub = getStub();
		
							return stub.addPermission(objectId, principal, permission);
						}
					});
					return objValue;
				}
				AuthorizationService stub = getStub();
				return stub.addPermission(objectId, principal, permission);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing and argument order as addPermission, calling changePermission on each route.
	 */
	public boolean changePermission(final ID objectId, final TWPrincipal principal, final TWPermission permission)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId, principal, permission};
				
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID",
							"com.alvilin.core.security.TWPrincipal", "com.alvilin.server.ejb.security.TWPermission"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"changePermission", parameterTypes, paramObjects);
					
				return (Boolean)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore(
						"AuthorizationServiceCore", AuthorizationServiceDelegate.class).changePermission(objectId, principal,
						permission);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub= getStub();
		
								return stub.changePermission(objectId, principal, permission);
							}
						});
					return objValue;
				}
				AuthorizationService stub = getStub();
				return stub.changePermission(objectId, principal, permission);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same routing and argument order as addPermission, calling deletePermission on each route.
	 */
	public boolean deletePermission(final ID objectId, final TWPrincipal principal, final TWPermission permission)
			throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId, principal, permission};
				
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", 
							"com.alvilin.core.security.TWPrincipal", "com.alvilin.server.ejb.security.TWPermission"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"deletePermission", parameterTypes, paramObjects);
					
				return (Boolean)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore(
						"AuthorizationServiceCore", AuthorizationServiceDelegate.class).deletePermission(objectId, principal,
						permission);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub = getStub();
			
								return stub.deletePermission(objectId, principal, permission);
							}
						});
					return objValue;
				}
				AuthorizationService stub = getStub();
				return stub.deletePermission(objectId, principal, permission);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Asks the service whether userName is the last admin, using the same route order.
	 */
	public boolean isLastAdmin(final String userName) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {userName};
				
				// A single String parameter, so the type name is java.lang.String.
				String[] parameterTypes = new String[] {"java.lang.String"};
		
				Object objVal = 
					EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"isLastAdmin", parameterTypes, paramObjects);
					
				// A null tunnel result fails on unboxing and is converted below.
				return (Boolean)objVal;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					return Registry.getInstance().getEjbCore(
						"AuthorizationServiceCore", AuthorizationServiceDelegate.class).isLastAdmin(userName);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub = getStub();
			
								return stub.isLastAdmin(userName);
							}
						});
					return objValue;
				}
				AuthorizationService stub = getStub();
				return stub.isLastAdmin(userName);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Removes every permission on the object. There is no return value, so each route only has to
	 * finish without throwing.
	 */
	public void deleteAllPermissions(final ID objectId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId};
				
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
		
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"deleteAllPermissions", parameterTypes, paramObjects);
					
				// Returns early so the non-tunnel routes below are skipped.
				return;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).deleteAllPermissions(objectId);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub= getStub();
								stub.deleteAllPermissions(objectId);
								// PrivilegedExceptionAction must return a value, so null is
								// returned and the helper's result is ignored.
								return null;
							}
						});
				}
				else
				{
					AuthorizationService stub = getStub();
					stub.deleteAllPermissions(objectId);
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Overload that removes only the principal's permissions on the object. Tunneling uses the
	 * same method name, told apart by two type names.
	 */
	public void deleteAllPermissions(final ID objectId, final TWPrincipal principal) throws BusinessDelegateException,
			AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {objectId, principal};
				
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.core.security.TWPrincipal"};
		
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"deleteAllPermissions", parameterTypes, paramObjects);
					
				return;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					Registry.getInstance().getEjbCore(
						"AuthorizationServiceCore", AuthorizationServiceDelegate.class).deleteAllPermissions(objectId, principal);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								AuthorizationService stub = getStub();
			
								stub.deleteAllPermissions(objectId, principal);
								// Null is returned only to satisfy the action's return type.
								return null;
							}
						});
				}
				else
				{
					AuthorizationService stub = getStub();
					stub.deleteAllPermissions(objectId, principal);
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Removes all permissions for the group id, using the same route order as the other void
	 * methods.
	 */
	public void deleteAllPermissionsForGroup(final ID<POType.UserGroup> groupId) throws BusinessDelegateException,
			AlraNoException
	{
		try 
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {groupId};
				
				// Only the ID class name is sent; the group type parameter does not appear in it.
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
		
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"deleteAllPermissionsForGroup", parameterTypes, paramObjects);
					
				return;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).deleteAllPermissionsForGroup(groupId);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception 
						{
							AuthorizationService stub = getStub();
			
							stub.deleteAllPermissionsForGroup(groupId);
							// Null is returned only to satisfy the action's return type.
							return null;
						}
					});
				}
				else
				{
					AuthorizationService stub = getStub();
					stub.deleteAllPermissionsForGroup(groupId);
				}
			}
		} 
		catch (Exception e) 
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Removes all permissions for the user id, following the same route order as
	 * deleteAllPermissionsForGroup.
	 */
	public void deleteAllPermissionsForUser(final ID<POType.User> userId) throws BusinessDelegateException,
			AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object[] paramObjects = new Object[] {userId};
				
				String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
		
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.AuthorizationServiceDelegate", 
							"deleteAllPermissionsForUser", parameterTypes, paramObjects);
					
				// Returns early so the non-tunnel routes below are skipped.
				return;
			}
			else
			{
				if (TWEnvironment.isInsideCore() && !forceEjbCall)
				{
					Registry.getInstance().getEjbCore("AuthorizationServiceCore",
						AuthorizationServiceDelegate.class).deleteAllPermissionsForUser(userId);
				}
				else if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							AuthorizationService stub = getStub();
			
							stub.deleteAllPermissionsForUser(userId);
							// Null is returned only to satisfy the action's return type.
							return null;
						}
					});
				}
				else
				{
					AuthorizationService stub = getStub();
					stub.deleteAllPermissionsForUser(userId);
				}
			}
		}
		catch (Exception e)
		{
			// Converts failures from every route, including the tunnel call, into
			// BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
