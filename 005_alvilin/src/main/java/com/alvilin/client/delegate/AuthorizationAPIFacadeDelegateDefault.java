/*
 * Forwards every authorization query it exposes to one of three back ends, chosen afresh on each
 * call: an in-process core object taken from the Registry, a remote bean called through
 * WebsphereDelegateHelper, or a remote bean called directly. The in-process route is used only
 * when TWEnvironment reports running inside the core and forceEjbCall is false. Otherwise the
 * platform value from ApplicationServerPlatform.valueOfFromProperty picks between the two remote
 * routes. Both remote routes get a home from getHome, which resolves it from jndiScope, else
 * providerUrl, else a ServiceLocator, and then create a bean, make one call and remove the bean in
 * a finally block. The only state is the four fields set by the constructors, and every exception
 * from any route is passed through BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeHome;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Each of the seventeen public methods repeats the same three-way dispatch, so a change to the
 * routing rule has to be made in each of them. No home, context or bean is cached between calls.
 */
public class AuthorizationAPIFacadeDelegateDefault implements AuthorizationAPIFacadeDelegate {

    /**
     * Only getHome writes to this logger, using FINE messages plus entering and exiting, so
     * lookups can be traced without touching the query methods.
     */
    private static final Logger logger = Logger.getLogger(AuthorizationAPIFacadeDelegateDefault.class.getName());


    /**
     * PROVIDER_URL for a dedicated InitialContext. getHome consults it only when jndiScope is
     * null.
     */
    private String providerUrl;
	/**
	 * Used by getHome only when both jndiScope and providerUrl are null; if it is null as well,
	 * ServiceLocator.getDefaultInstance() is used. The helper route receives this field as it is,
	 * so it gets null there unless a locator constructor was used.
	 */
	private ServiceLocator locator;
    /**
     * When true, calls bypass the in-process core even when running inside it and always go
     * through a remote bean. It defaults to false, so constructors that do not take it keep core
     * routing.
     */
    private boolean forceEjbCall;
	/**
	 * Prefix for the JNDI name. When non-null it takes precedence over providerUrl and locator in
	 * getHome, and only the three-argument constructor sets it.
	 */
	private String jndiScope;

    /**
     * All fields stay null or false, so remote calls end up in getHome's default-locator branch.
     */
    public AuthorizationAPIFacadeDelegateDefault() {
		super();
	}
    /**
     * Sets only providerUrl, so getHome builds an InitialContext against that URL. The helper
     * route is then handed a null locator.
     */
    public AuthorizationAPIFacadeDelegateDefault(String providerUrl) {
		super();
		this.providerUrl = providerUrl;
	}

    /**
     * Because jndiScope is checked first, a non-null scope leaves providerUrl unused. For example,
     * ("url", "scopeA", false) looks up scopeA/ejb/AuthorizationAPIFacade in the default context
     * and never uses "url".
     */
    public AuthorizationAPIFacadeDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }


	/**
	 * The given locator serves both the home lookup and the helper route, and core routing stays
	 * enabled.
	 */
	public AuthorizationAPIFacadeDelegateDefault(ServiceLocator locator) {
		super();
		this.locator = locator;
	}

    /**
     * Like the single-URL constructor, but it can force the remote route even inside the core.
     */
    public AuthorizationAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Like the locator-only constructor, but it can force the remote route even inside the core.
     */
    public AuthorizationAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Resolves the home on every call, with no caching. The first non-null of jndiScope and
	 * providerUrl decides the source, and the locator is used only when both are null. Only
	 * NamingException is wrapped into ServiceLocatorException; any other exception leaves the
	 * method unchanged.
	 */
	protected AuthorizationAPIFacadeHome getHome() throws ServiceLocatorException {
		try {
            // Paired with the exiting call in the finally block, so the trace stays balanced
            // whether the method returns or throws.
            logger.entering(this.getClass().getName(), "getHome()");
            logger.fine("JNDIScope ="+this.jndiScope);
            logger.fine("ProviderURL ="+this.providerUrl);
            InitialContext ctx;
            String lookupString;
            if(this.jndiScope != null){
                logger.fine("JNDI Scope Found, value = "+this.jndiScope);
                // A default InitialContext takes its settings from the environment, so the scope
                // prefix alone selects the entry.
                ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For jndiScope "scopeA" this gives "scopeA/ejb/AuthorizationAPIFacade". Nothing
                // trims the scope, so a scope ending in a slash would produce a double slash.
                lookupString = this.jndiScope + "/" + "ejb/AuthorizationAPIFacade";
                logger.fine("JNDI lookupString Value ="+lookupString);
                // narrow is used rather than a plain cast because the looked-up object may be a
                // remote stub that has to be converted to the home interface.
                return (AuthorizationAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), AuthorizationAPIFacadeHome.class);
            } else if (this.providerUrl != null){
                logger.fine("Provider URL Found, value = "+this.providerUrl);
                // Only PROVIDER_URL is put in the map. Any other JNDI settings, such as the
                // context factory, come from the environment, as standard JNDI merges the two.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, this.providerUrl);
                ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // Unlike the scoped branch, the bare name is used, resolved against the server at
                // providerUrl.
                lookupString="ejb/AuthorizationAPIFacade";
                logger.fine("JNDI lookupString Value ="+lookupString);
                return (AuthorizationAPIFacadeHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), AuthorizationAPIFacadeHome.class);
			} else {
                // This local shadows the field. A null field falls back to the shared default
                // instance, so this branch never works with a null locator.
                ServiceLocator locator = this.locator==null?ServiceLocator.getDefaultInstance():this.locator;
                AuthorizationAPIFacadeHome home = (AuthorizationAPIFacadeHome)PortableRemoteObject.narrow(locator.lookup("ejb/AuthorizationAPIFacade"),
                        AuthorizationAPIFacadeHome.class);
                // The narrowed home goes through proxyEJBHome and the result is cast back. Callers
                // therefore get whatever home object the locator returns for it, not necessarily
                // the one just looked up.
                return (AuthorizationAPIFacadeHome)locator.proxyEJBHome(home);
			}
		} catch(NamingException e) {
            // Only the message is logged, not the stack trace. The exception itself is handed to
            // the ServiceLocatorException constructor.
            logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
            logger.exiting(this.getClass().getName(), "getHome()");
		}
	}
	
	/**
	 * Returns the boolean from canSearchOnUser on the chosen back end. userid is not checked here,
	 * so a null value is passed on to whichever back end runs.
	 */
	public boolean canSearchOnUser(
		final java.math.BigDecimal userid)
		throws BusinessDelegateException,AlraNoException {
			try {
                // Both conditions are read on every call. Running inside the core with
                // forceEjbCall false takes the in-process route; any other combination goes
                // remote.
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        // The Registry returns the object registered as
				        // "AuthorizationAPIFacadeCore", cast to this same delegate interface. The
				        // call below therefore runs in-process without creating or removing a
				        // bean.
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canSearchOnUser(userid);
                } else {
                    // The platform is read from its property on every call. Only a value equal to
                    // WEBSPHERE61 uses the helper; any other value, including null, takes the
                    // direct branch.
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        // The action is passed to WebsphereDelegateHelper together with the
                        // locator field. The helper's Object result is cast to Boolean, which
                        // works because the bean's boolean return is autoboxed when run returns
                        // it.
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    // getHome runs inside the action, so lookup and create happen
                                    // in whatever context the helper sets up. A failure in either
                                    // leaves run as an exception.
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canSearchOnUser(userid);                                  
                                    } finally {
                                        // Calling remove in finally releases the bean even when
                                        // the call throws. An exception from remove itself would
                                        // replace the result or any earlier exception.
                                        home.remove();
                                    }
                                }
                        });
                        
                        // Unboxing a null result would throw NullPointerException inside the try,
                        // and the catch below would convert it like any other failure.
                        return objValue.booleanValue();
                        
                    } else {
						// Same create, call and remove sequence as inside the action, but run
						// directly on the caller's thread without the helper.
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canSearchOnUser(userid);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				// This catches all exceptions, including runtime ones and the AlraNoException
				// thrown from the core path. Callers therefore only see what
				// asBusinessDelegateException returns or throws.
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Collection form of canSearchOnUser. The raw Collection of ids goes to the back end unchanged
	 * and a single boolean comes back; how an empty or null collection is answered is up to that
	 * back end.
	 */
	public boolean canSearchOnUsers(
		final java.util.Collection userids)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canSearchOnUsers(userids);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        // The method's parameters are final so that this anonymous action can
                        // capture them.
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canSearchOnUsers(userids);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // The cast to Boolean happens before this line, so a result of another
                        // type fails with ClassCastException and is converted by the catch.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canSearchOnUsers(userids);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				// Conversion happens here for all three routes. A NamingException from getHome
				// therefore arrives already wrapped in ServiceLocatorException before it is
				// converted.
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Forwards roleid to canSearchOnRole and returns its boolean. It is built exactly like
	 * canSearchOnUser and differs only in the method invoked on the back end.
	 */
	public boolean canSearchOnRole(
		final java.math.BigDecimal roleid)
		throws BusinessDelegateException,AlraNoException {
			try {
                // forceEjbCall is the only per-instance switch in this test; isInsideCore is a
                // static check that is not tied to this instance.
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canSearchOnRole(roleid);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canSearchOnRole(roleid);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // The cast and the unboxing run outside the action, after the helper has
                        // returned.
                        return objValue.booleanValue();
                        
                    } else {
						// Each call creates a new bean from a freshly looked-up home, so two
						// consecutive checks never share a bean instance.
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canSearchOnRole(roleid);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Role ids are passed through as a raw Collection. Element types are not checked here, so a
	 * wrong element type surfaces only at the back end.
	 */
	public boolean canSearchOnRoles(
		final java.util.Collection roleids)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canSearchOnRoles(roleids);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        // locator here is the field, not getHome's local fallback. For instances
                        // built with only providerUrl or jndiScope, the helper therefore receives
                        // null.
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canSearchOnRoles(roleids);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canSearchOnRoles(roleids);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				// Even a failure in the cleanup call remove reaches this catch and is converted
				// like a failure of the query itself.
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Forwards instanceid to canViewInstance on the chosen back end and returns its boolean
	 * unchanged.
	 */
	public boolean canViewInstance(
		final java.math.BigDecimal instanceid)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        // On this in-process route, an AlraNoException or runtime exception from
				        // the core lands in the same catch as remote failures.
				        return core.canViewInstance(instanceid);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canViewInstance(instanceid);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // Same unboxing as the other single-id checks; a null from the helper
                        // fails here and is converted below.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canViewInstance(instanceid);
						} finally {
							// The bean is released before the boolean is returned, because finally
							// runs ahead of the method's return.
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Collection variant for instance ids. One bean serves the whole collection, so each call
	 * costs one lookup, one create and one remove, whatever the collection size.
	 */
	public boolean canViewInstances(
		final java.util.Collection instancesids)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canViewInstances(instancesids);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        // The ids collection is captured by the action and is the same object the
                        // caller passed in.
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canViewInstances(instancesids);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canViewInstances(instancesids);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				// This is the only exit for failures; nothing in this method logs them before
				// conversion.
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Forwards taskid to canViewTask and returns the back end's answer.
	 */
	public boolean canViewTask(
		final java.math.BigDecimal taskid)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        // The core object is fetched from the Registry on every call rather than
				        // stored in a field.
				        return core.canViewTask(taskid);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        // The helper receives the action each time, and this route also repeats
                        // the home lookup on every invocation.
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canViewTask(taskid);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canViewTask(taskid);
						} finally {
							// Runs even when canViewTask throws, so no bean is left behind on the
							// direct route.
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Collection variant for task ids. Like the other bulk booleans, it reduces the whole
	 * collection to one answer chosen by the back end.
	 */
	public boolean canViewTasks(
		final java.util.Collection tasksids)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canViewTasks(tasksids);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canViewTasks(tasksids);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // If the helper returned a non-Boolean, the cast on the line above would
                        // already have failed inside the try.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canViewTasks(tasksids);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Two-argument check. userid and taskid are forwarded in that order on every route, so
	 * swapping them at a call site is not detected here.
	 */
	public boolean canReassignToUser(
		final java.math.BigDecimal userid,
		final java.math.BigDecimal taskid)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        // In-process call with the same argument order as the remote calls.
				        return core.canReassignToUser(userid, taskid);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canReassignToUser(userid, taskid);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // The result is unboxed once here, after the bean has already been removed
                        // inside the action.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canReassignToUser(userid, taskid);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * One userid against a Collection of task ids, answered by the back end with a single boolean.
	 */
	public boolean canReassignsToUser(
		final java.math.BigDecimal userid,
		final java.util.Collection taskids)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canReassignsToUser(userid, taskids);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        // Both captured arguments go to the bean in the same order
                                        // as in the direct branch below.
                                        return home.canReassignsToUser(userid, taskids);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canReassignsToUser(userid, taskids);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * roleid comes first and taskid second, mirroring canReassignToUser with a role in place of
	 * the user.
	 */
	public boolean canReassignToRole(
		final java.math.BigDecimal roleid,
		final java.math.BigDecimal taskid)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canReassignToRole(roleid, taskid);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canReassignToRole(roleid, taskid);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							// The direct route is used whenever the platform is not WEBSPHERE61
							// and the core route does not apply.
							return home.canReassignToRole(roleid, taskid);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * One roleid against a Collection of task ids, returning the back end's single boolean.
	 */
	public boolean canReassignsToRole(
		final java.math.BigDecimal roleid,
		final java.util.Collection taskids)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canReassignsToRole(roleid, taskids);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canReassignsToRole(roleid, taskids);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // Same null and type caveats as the other boolean checks: a missing or
                        // non-Boolean result becomes an exception converted below.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canReassignsToRole(roleid, taskids);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * action is a primitive int and data an arbitrary Object. Both go to the back end unchanged,
	 * and their meaning is defined there.
	 */
	public boolean canExecuteAction(
		final int action,
		final java.lang.Object data)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        // The core receives the primitive action directly, with no boxing on this
				        // route.
				        return core.canExecuteAction(action, data);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canExecuteAction(action, data);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canExecuteAction(action, data);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * The only method returning a Set rather than a boolean. The back end's Set is returned as it
	 * is on every route with no unboxing, so a null Set reaches the caller as null instead of
	 * failing.
	 */
	public java.util.Set canExecuteActionBulk(
		final int action,
		final java.util.Collection data)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canExecuteActionBulk(action, data);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        // The helper's result is cast straight to Set and returned. A result of
                        // another type would fail with ClassCastException inside the try and be
                        // converted by the catch.
                        return (java.util.Set)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canExecuteActionBulk(action, data);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							// Returned directly from inside the try, with remove running in
							// finally before the caller receives the Set.
							return home.canExecuteActionBulk(action, data);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Takes the same arguments as canExecuteActionBulk, but the back end answers with one boolean
	 * for the whole collection rather than a Set.
	 */
	public boolean canExecutesAction(
		final int action,
		final java.util.Collection data)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.canExecutesAction(action, data);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.canExecutesAction(action, data);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // Unlike canExecuteActionBulk, this route unboxes, so a null result fails
                        // here instead of reaching the caller.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.canExecutesAction(action, data);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Forwards userId to processHelp_canView, with the same routing and bean lifecycle as the
	 * other checks.
	 */
	public boolean processHelp_canView(
		final java.math.BigDecimal userId)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.processHelp_canView(userId);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.processHelp_canView(userId);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        // The boolean comes only from the bean's processHelp_canView call; nothing
                        // on this route adds its own decision.
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							return home.processHelp_canView(userId);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	/**
	 * Forwards userId to processHelp_canEdit and returns its boolean, routed like every other
	 * check here.
	 */
	public boolean processHelp_canEdit(
		final java.math.BigDecimal userId)
		throws BusinessDelegateException,AlraNoException {
			try {
                if(TWEnvironment.isInsideCore() && !this.forceEjbCall){
				        AuthorizationAPIFacadeDelegate core =
				            (AuthorizationAPIFacadeDelegate)Registry.getInstance().getEjbCore(
				                "AuthorizationAPIFacadeCore",
				                AuthorizationAPIFacadeDelegate.class);
				        return core.processHelp_canEdit(userId);
                } else {
                    if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                        Boolean objValue =(Boolean)  WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Object>() {
                                public Object run() throws Exception {
                                    AuthorizationAPIFacadeInterface home = getHome().create();
                                    try {
                                        return home.processHelp_canEdit(userId);                                  
                                    } finally {
                                        home.remove();
                                    }
                                }
                        });
                        
                        return objValue.booleanValue();
                        
                    } else {
						AuthorizationAPIFacadeInterface home = getHome().create();
						try {
							// Direct remote call; the bean is created from a home obtained just
							// above on this same call.
							return home.processHelp_canEdit(userId);
						} finally {
							home.remove();
						}
                    }
						

				}
			} catch (Exception e) {
				// Last conversion point in the class. Keeping this try/catch in any further method
				// gives its failures the same treatment as the others.
				throw BusinessDelegateException.asBusinessDelegateException(e);
            }
		}

	
}
