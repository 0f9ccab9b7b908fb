/*
 * Routes each persistence operation to one of three targets and returns its result or a converted
 * failure. When TWEnvironment reports that the code runs inside the core and forceEjbCall is
 * false, the call goes straight to an in-process implementation fetched from Registry. Otherwise
 * it goes through a remote PerfPersistenceServices bean: run under WebsphereDelegateHelper when
 * the platform property reads WEBSPHERE61, and called directly on any other platform. Each remote
 * call gets the home from getHome, creates a bean, makes one call and removes the bean in a
 * finally block. getHome picks its JNDI source from the fields set by the constructor: jndiScope
 * first, then providerUrl, then the locator or the default ServiceLocator.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.PerfPersistenceServices;
import com.alvilin.server.ejb.persistence.PerfPersistenceServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
* Business delegate for the PerfPersistenceServices EJB.
* 
* @see com.alvilin.server.ejb.persistence.PerfPersistenceServices
*/
public class PerfPersistenceServicesDelegateDefault implements PerfPersistenceServicesDelegate
{
	/**
	 * Used only by getHome, which logs entry, exit, the chosen lookup source and naming failures,
	 * mostly at FINE level.
	 */
	private static final Logger logger = Logger.getLogger(PerfPersistenceServicesDelegateDefault.class.getName());

	/**
	 * JNDI provider URL. getHome uses it only when jndiScope is null, building an InitialContext
	 * with Context.PROVIDER_URL set to this value.
	 */
	private String providerUrl;

	/**
	 * Optional locator. getHome consults it only when jndiScope and providerUrl are both null, and
	 * falls back to ServiceLocator.getDefaultInstance() if it is null. The WebSphere path passes
	 * this field to WebsphereDelegateHelper as it stands, which is null for every constructor that
	 * does not take a locator.
	 */
	private com.alvilin.client.delegate.common.ServiceLocator locator;

	/**
	 * Defaults to false, which lets in-core callers use the Registry implementation directly. When
	 * true, every call goes through a remote bean even inside the core.
	 */
	private boolean forceEjbCall;

	/**
	 * Prefix for the bean's JNDI name. getHome checks it first, so any non-null value overrides
	 * both providerUrl and locator.
	 */
	private String jndiScope = null;

	/**
	* Creates a new instance of PerfPersistenceServicesDelegateDefault
	*/
	public PerfPersistenceServicesDelegateDefault() {
	}
	
	/**
	 * Sets only providerUrl, so getHome builds its own InitialContext aimed at that URL, locator
	 * stays null and forceEjbCall stays false.
	 */
	public PerfPersistenceServicesDelegateDefault(String providerUrl){
		this.providerUrl = providerUrl;
	}
	
	/**
	 * When jndiScope is non-null it wins over providerUrl in getHome. In that case the URL is only
	 * logged, and the scoped name is looked up on a default InitialContext.
	 */
	public PerfPersistenceServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall){
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * With only a locator set, getHome falls through to its last branch and uses this locator
	 * instead of the default instance.
	 */
	public PerfPersistenceServicesDelegateDefault( ServiceLocator locator ) {
		this.locator = locator;
	}

	
	/**
	 * Same lookup behaviour as the URL-only constructor, but forceEjbCall can send in-core callers
	 * through the remote bean.
	 */
	public PerfPersistenceServicesDelegateDefault(String providerUrl, boolean forceEjbCall){
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Locator-based lookup, plus the option to force the remote path inside the core.
	 */
	public PerfPersistenceServicesDelegateDefault( ServiceLocator locator, boolean forceEjbCall ) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}
	
	/**
	 * Looks up the numeric id for a username through whichever target the environment selects.
	 * Every public method below repeats this three-branch body and differs only in the delegated
	 * call and the cast on the WebSphere result.
	 */
	public BigDecimal getIdFromUsername(final java.lang.String username) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// Checked first, so inside the core no JNDI lookup and no bean creation happen unless
			// forceEjbCall is true.
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				// Registry supplies an implementation of this same delegate interface under the
				// name PerfPersistenceServicesCore, so the call is an ordinary in-process method
				// call with no create or remove step.
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).getIdFromUsername(username);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The platform property is read again on every call and never cached. On WebSphere
				// 6.1 the remote work is wrapped in a PrivilegedExceptionAction and run by
				// WebsphereDelegateHelper together with the locator. Its Object result must be
				// cast back to the declared return type.
				return (BigDecimal)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						// getHome performs a fresh lookup every time. create() then yields a bean
						// used for this single call only.
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.getIdFromUsername(username);
						}
						finally
						{
							// The finally block removes the bean whether the call returns or
							// throws, so no bean created here outlives the method. By Java rules,
							// if remove() throws after the call has already thrown, the exception
							// from remove() is the one that propagates.
							home.remove();
						}
					}
				});
			} else {
				// Every platform other than WebSphere 6.1 uses the same create, call and remove
				// sequence without the privileged wrapper.
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.getIdFromUsername(username);
				}
				finally
				{
					// Same removal rule as the WebSphere branch: the bean is discarded even when
					// the call fails.
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			// Catches checked and unchecked exceptions alike, including the
			// ServiceLocatorException from getHome and any exception raised inside the privileged
			// action. It then throws whatever asBusinessDelegateException produces from them.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Returns the raw List that the target's findAll yields for the given context and type, with
	 * the same three-way routing as getIdFromUsername.
	 */
	public List findAll(final com.alvilin.client.persistence.common.versioning.VersioningContext context,final com.alvilin.client.persistence.common.POType type) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findAll(context, type);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findAll(context, type);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findAll(context, type);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Looks up one object by id with the same routing. The cast to raw AbstractPO on the WebSphere
	 * path is unchecked, so the generic type T depends on what the bean actually returns.
	 */
	public <T extends POType<T>> AbstractPO<T> findByPrimaryKey(final VersioningContext context,final ID<T> id) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findByPrimaryKey(context, id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (AbstractPO)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findByPrimaryKey(context, id);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findByPrimaryKey(context, id);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Same routing and casts as findByPrimaryKey, but delegates to the target's
	 * findQuietlyByPrimaryKey. What happens for an id that does not exist is decided by the
	 * target, not here.
	 */
	public <T extends POType<T>> AbstractPO<T> findQuietlyByPrimaryKey(final VersioningContext context,final ID<T> id) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findQuietlyByPrimaryKey(context, id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (AbstractPO)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findQuietlyByPrimaryKey(context, id);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findQuietlyByPrimaryKey(context, id);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * The whole id collection goes to one bean in one call, so a remote caller pays for one
	 * create/remove pair rather than one per id. The returned map is cast unchecked to
	 * Map<ID<T>,P>.
	 */
	public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>,P> findByPrimaryKeys(final VersioningContext context,final Collection<ID<T>> ids) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findByPrimaryKeys(context, ids);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Map<ID<T>,P>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findByPrimaryKeys(context, ids);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findByPrimaryKeys(context, ids);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Passes the filter to the target unchanged and returns its raw List. This delegate does no
	 * filtering of its own.
	 */
	public List findByFilter(final com.alvilin.client.persistence.common.versioning.VersioningContext context,final com.alvilin.client.persistence.common.POType type,final Filter filter) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findByFilter(context, type, filter);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findByFilter(context, type, filter);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findByFilter(context, type, filter);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Like findByFilter, but returns a single AbstractPO through an unchecked cast. How zero or
	 * several matches are handled is up to the target.
	 */
	public <T extends POType<T>> AbstractPO<T> findSingleByFilter(final VersioningContext context,final POType<T> type,final Filter filter) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findSingleByFilter(context, type, filter);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (AbstractPO)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findSingleByFilter(context, type, filter);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findSingleByFilter(context, type, filter);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Hands one object to the target's save and returns the raw Map it produces. The delegate
	 * neither inspects nor alters that map.
	 */
	public Map save(final com.alvilin.client.persistence.common.versioning.VersioningContext context,final com.alvilin.client.persistence.common.AbstractPO persistentObject) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).save(context, persistentObject);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.save(context, persistentObject);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.save(context, persistentObject);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Batch form of save: all objects go to one bean instance in a single call. The List<Map>
	 * result is cast unchecked on the WebSphere path. The context parameter is named version here
	 * but is passed through the same way.
	 */
	public <T extends POType<T>> List<Map> save(final com.alvilin.client.persistence.common.versioning.VersioningContext version,final T type,final List<? extends AbstractPO<T>> objects) throws BusinessDelegateException, AlraNoException

	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).save(version, type, objects);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<Map>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.save(version, type, objects);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.save(version, type, objects);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Void operations follow the same routing but return explicitly from each branch, since they
	 * have no result to pass back.
	 */
	public void removePO(final com.alvilin.client.persistence.common.versioning.VersioningContext context,final com.alvilin.client.persistence.common.ID id) throws BusinessDelegateException, AlraNoException

	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).removePO(context, id);
				return;
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							home.removePO(context, id);
							// PrivilegedExceptionAction.run must return an Object, so the void
							// call is followed by null. The caller at the top of this branch
							// discards that value.
							return null;
						}
						finally
						{
							home.remove();
						}
					}
				});
				return;
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					home.removePO(context, id);
					return;
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Removes the ids in _ids for one type in a single bean call. The raw List goes to the target
	 * untouched and its elements are not checked here.
	 */
	public void removePOs(final VersioningContext context,final POType type,final List _ids) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).removePOs(context, type, _ids);
				return;
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							home.removePOs(context, type, _ids);
							return null;
						}
						finally
						{
							home.remove();
						}
					}
				});
				return;
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					home.removePOs(context, type, _ids);
					return ;
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Delegates deletion of whatever the filter matches to the target, using the same void routing
	 * as removePO.
	 */
	public void removeByFilter(final VersioningContext context, final POType type, final Filter filter) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).removeByFilter(context, type, filter);
				return;
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							home.removeByFilter(context, type, filter);
							return null;
						}
						finally
						{
							home.remove();
						}
					}
				});
				return;
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					home.removeByFilter(context, type, filter);
					return;
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Passes the caller's version and the time it loaded the object from the server to the target.
	 * The target decides whether the object is current, and this delegate only carries the
	 * UpToDateCheckResult back.
	 */
	public UpToDateCheckResult isLatestVersion(final VersioningContext context, final ID id, final BigDecimal version, final long timeLoadedFromServer) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).isLatestVersion(context, id, version, timeLoadedFromServer);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (UpToDateCheckResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.isLatestVersion(context, id, version, timeLoadedFromServer);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.isLatestVersion(context, id, version, timeLoadedFromServer);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Batch form of isLatestVersion. All requests for one type go in a single call, and the result
	 * comes back as a raw Map.
	 */
	public Map isLatestVersions(POType type,List requests) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).isLatestVersions(type, requests);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.isLatestVersions(type, requests);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.isLatestVersions(type, requests);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Asks the target for a display string for the given object. On the WebSphere path the Object
	 * result is cast to String.
	 */
	public String getName(final AbstractPO po) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).getName(po);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.getName(po);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.getName(po);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Hands the context, key and map m to the target's saveMetadata in one call. Like the other
	 * void operations, it returns nothing and reports failure only by throwing.
	 */
	public void saveMetadata(final VersioningContext context,final String key,final Map<ID,String> m) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).saveMetadata(context, key, m);
				return;
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							home.saveMetadata(context, key, m);
							return null;
						}
						finally
						{
							home.remove();
						}
					}
				});
				return;
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					home.saveMetadata(context, key, m);
					return;
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Returns a primitive long from every branch. The WebSphere branch needs the extra boxing step
	 * below.
	 */
	public long getOrAllocateLegacyID(final com.alvilin.client.persistence.common.ID id) throws BusinessDelegateException,AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).getOrAllocateLegacyID(id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// run() returns Object, so the bean's long result is boxed to Long inside the
				// action and unboxed before this method returns.
				Long objValue = (Long)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.getOrAllocateLegacyID(id);
						}
						finally
						{
							home.remove();
						}
					}
				});
				// Unboxing here turns the wrapped value back into the primitive long the method
				// declares.
				return objValue.longValue();
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.getOrAllocateLegacyID(id);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Takes a primitive long, which the anonymous action can capture because it is final, and
	 * returns the ID the target maps it to. The result is cast to raw ID on the WebSphere path.
	 */
	public com.alvilin.client.persistence.common.ID lookupLegacyID(final long legacyId) throws BusinessDelegateException,AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).lookupLegacyID(legacyId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (ID)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.lookupLegacyID(legacyId);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.lookupLegacyID(legacyId);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Runs the named query on the target with positional parameters. clazz is only passed along,
	 * and the result is cast unchecked to List<T>, so element types are never verified here.
	 */
	public <T> List<T> findListOfObjects(final java.lang.Class<T> clazz,final java.lang.String queryName,final java.lang.Object[] parameters) throws BusinessDelegateException,AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findListOfObjects(clazz, queryName, parameters);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<T>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findListOfObjects(clazz, queryName, parameters);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findListOfObjects(clazz, queryName, parameters);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Single-result form of findListOfObjects. The cast to T on the WebSphere path is unchecked
	 * and is erased at runtime, so a wrong type surfaces only where the caller uses the value.
	 */
	public <T> T findObject(final java.lang.Class<T> clazz,final java.lang.String queryName,final java.lang.Object[] parameters) throws BusinessDelegateException,AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).findObject(clazz, queryName, parameters);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (T)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.findObject(clazz, queryName, parameters);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.findObject(clazz, queryName, parameters);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Restricted to types implementing POType.WithUUID. It returns the TWUUID the target reports
	 * for the id in the given context, with the same routing as the other lookups.
	 */
	public <T extends POType.WithUUID<T>> TWUUID getVersionSummaryId(final com.alvilin.client.persistence.common.versioning.VersioningContext context,final com.alvilin.client.persistence.common.ID<T> id) throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if ( TWEnvironment.isInsideCore() && !forceEjbCall ) { //an EJB call will be required only if forced
				return Registry.getInstance().getEjbCore("PerfPersistenceServicesCore", PerfPersistenceServicesDelegate.class).getVersionSummaryId(context, id);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (TWUUID)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PerfPersistenceServices home = getHome().create();
						try
						{
							return home.getVersionSummaryId(context, id);
						}
						finally
						{
							home.remove();
						}
					}
				});
			} else {
				PerfPersistenceServices home = getHome().create();
				try
				{
					return home.getVersionSummaryId(context, id);
				}
				finally
				{
					home.remove();
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Resolves the remote home again on every call with no caching, choosing the JNDI source by
	 * field priority: jndiScope, then providerUrl, then a ServiceLocator. Being protected, it can
	 * be overridden to change the lookup. A NamingException from any branch becomes a
	 * ServiceLocatorException. Other failures, such as a ClassCastException from narrow, pass
	 * through unwrapped to the caller's catch.
	 */
	protected PerfPersistenceServicesHome getHome() throws ServiceLocatorException
	{
		try
		{
			// Entry and exit are logged inside try/finally, so the exit is recorded on both normal
			// return and exception.
			logger.entering(this.getClass().getName(), "getHome()");
			logger.fine("JNDIScope =" + this.jndiScope);
			logger.fine("ProviderURL =" + this.providerUrl);
			
			// Example: a jndiScope of "cell/persistence" gives the lookup name
			// "cell/persistence/ejb/PerfPersistenceServices" on a default InitialContext, and
			// providerUrl is ignored.
			if (this.jndiScope != null) {
				logger.fine("JNDI Scope Found, value = " + this.jndiScope);
				// The no-argument InitialContext takes all its settings from the environment, so
				// the scope prefix alone decides where in that naming tree the bean is found.
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				String lookupString = this.jndiScope + "/" + "ejb/PerfPersistenceServices";
				logger.fine("JNDI lookupString Value =" + lookupString);
				return (PerfPersistenceServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), PerfPersistenceServicesHome.class);
			} else if(this.providerUrl != null){
				logger.fine("Provider URL Found, value = " + this.providerUrl);
				// Only PROVIDER_URL is set. The initial context factory and any other settings
				// still come from the environment defaults.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");
				logger.fine("JNDI lookupString Value =" + "ejb/PerfPersistenceServices");
				// narrow, rather than a plain cast, converts a remote home stub obtained over
				// RMI-IIOP into the PerfPersistenceServicesHome type.
				return (PerfPersistenceServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/PerfPersistenceServices"), PerfPersistenceServicesHome.class);
			} else {
				// This local variable shadows the field: the configured locator is used when
				// present, otherwise the shared default instance.
				ServiceLocator locator = null!=this.locator?this.locator:ServiceLocator.getDefaultInstance();
				// Unlike the two direct branches, this one returns the narrowed home only after
				// passing it through the locator's proxyEJBHome.
				return locator.proxyEJBHome((PerfPersistenceServicesHome)PortableRemoteObject.narrow(locator.lookup("ejb/PerfPersistenceServices"), PerfPersistenceServicesHome.class)); 
			}
		} catch (NamingException e) {
			// Logs only the message, not the stack trace. The NamingException itself is handed to
			// the ServiceLocatorException constructor.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			logger.exiting(this.getClass().getName(), "getHome()");
		}
	}

}
