/*
 * Gives client code the user and group lookups of the UserGroupAPIFacade EJB, choosing one of
 * three routes on every call. When TWEnvironment.isInsideCore() is true and forceEjbCall is false,
 * the call goes straight to the core object the Registry returns under UserGroupAPIFacadeCore.
 * Otherwise a remote home comes from getHome(), a bean is created, the single business method is
 * invoked, and the bean is removed. On the WEBSPHERE61 platform that remote sequence runs inside a
 * PrivilegedExceptionAction handed to WebsphereDelegateHelper together with the locator. getHome()
 * picks its JNDI source from the constructor-set fields in the order jndiScope, providerUrl, then
 * locator or the default ServiceLocator.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeHome;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Holds no per-call state: the four configuration fields are assigned only in constructors and are
 * read by getHome() and by the routing checks in each business method.
 */
public class UserGroupAPIFacadeDelegateDefault
    implements UserGroupAPIFacadeDelegate
{

    /**
     * Shared by all instances; getHome() logs its chosen route at FINE, while entering and exiting
     * log at FINER, so the entry and exit traces need the logger set to FINER or finer.
     */
    private static final Logger logger = Logger.getLogger(UserGroupAPIFacadeDelegateDefault.class.getName());
    /**
     * When non-null and jndiScope is null, getHome() builds a fresh InitialContext whose only
     * supplied property is java.naming.provider.url and looks the home up there.
     */
    private String providerUrl;
    /**
     * Read by getHome() only when both jndiScope and providerUrl are null; if it is also null,
     * ServiceLocator.getDefaultInstance() is used. It is also passed to the helper on the
     * WEBSPHERE61 route, even when null.
     */
    private ServiceLocator locator;
    /**
     * Defaults to false; when true, calls skip the in-core shortcut and take a remote route even
     * if isInsideCore() returns true.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the lookup name and top priority in getHome(); for example cellA gives the name
     * cellA/ejb/UserGroupAPIFacade, looked up in a default InitialContext.
     */
    private String jndiScope;

    /**
     * Leaves every field null or false, so getHome() falls through to
     * ServiceLocator.getDefaultInstance() and in-core calls are not forced remote.
     */
    public UserGroupAPIFacadeDelegateDefault()
    {
    }

    /**
     * Only the URL is set; locator stays null, so the helper on the WEBSPHERE61 route receives a
     * null locator.
     */
    public UserGroupAPIFacadeDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    /**
     * If both providerUrl and jndiScope are non-null, getHome() takes the jndiScope branch and the
     * URL is only logged, never used for the lookup.
     */
    public UserGroupAPIFacadeDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Because jndiScope and providerUrl stay null, getHome() always reaches the branch that uses
     * this locator.
     */
    public UserGroupAPIFacadeDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Same lookup as the URL-only constructor, but can force the remote route even inside core.
     */
    public UserGroupAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Same lookup as the locator-only constructor, but can force the remote route even inside
     * core.
     */
    public UserGroupAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Resolves the remote home and narrows the looked-up object with PortableRemoteObject.narrow
     * before casting it to the home interface. Only NamingException is translated, into
     * ServiceLocatorException; a ClassCastException from narrow or from the cast propagates
     * unchanged.
     */
    protected UserGroupAPIFacadeHome getHome()
        throws ServiceLocatorException
    {
        try {
            // Paired with exiting in the finally block below, so both traces are written on every
            // path, including when an exception is thrown.
            logger.entering(getClass().getName(), "getHome()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            // Checked before providerUrl, so a configured scope wins even when a URL is also set.
            if (jndiScope != null) {
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Created without properties, so this context uses the environment's default
                // naming settings.
                javax.naming.InitialContext ctx = new javax.naming.InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = jndiScope + "/" + "ejb/UserGroupAPIFacade";
                logger.fine("JNDI lookupString Value =" + lookupString);
                return (UserGroupAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), UserGroupAPIFacadeHome.class);
            }
            if (providerUrl != null) {
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only the provider URL is supplied; any other naming property, such as the
                // initial context factory, comes from the environment defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                javax.naming.InitialContext ctx2 = new javax.naming.InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + "ejb/UserGroupAPIFacade");
                // The lookup and narrow finish inside the try, and the context is closed in
                // finally on both the return and the exception path.
                try {
                    return (UserGroupAPIFacadeHome) PortableRemoteObject.narrow(ctx2.lookup("ejb/UserGroupAPIFacade"), UserGroupAPIFacadeHome.class);
                } finally {
                    ctx2.close();
                }
            } else {
                // A null locator falls back to the default instance on every call; the narrowed
                // home is passed through proxyEJBHome and that method's result is what getHome()
                // returns.
                ServiceLocator currentLocator = (locator == null) ? ServiceLocator.getDefaultInstance() : locator;
                return currentLocator.proxyEJBHome((UserGroupAPIFacadeHome) PortableRemoteObject.narrow(currentLocator.lookup("ejb/UserGroupAPIFacade"), com.alvilin.server.ejb.psapi.UserGroupAPIFacadeHome.class));
            }
        } catch (NamingException e) {
            // The message is logged before the NamingException is handed to the
            // ServiceLocatorException constructor and thrown.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(getClass().getName(), "getHome()");
        }
    }

    /**
     * Tries the routes in a fixed order: in-core first, then the platform check, then the plain
     * remote call. For example, inside core with forceEjbCall false, the Registry core answers and
     * no home lookup happens at all. username is final so the anonymous action below can capture
     * it.
     */
    public com.alvilin.psapi.data.User findUserByName(final String username)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            // isInsideCore() is evaluated first, so forceEjbCall only matters when it returns
            // true.
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                // The core is fetched by the name UserGroupAPIFacadeCore and typed as this same
                // delegate interface, so the same method is invoked on it with the same argument.
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).findUserByName(username);
            }
            // The platform is read through valueOfFromProperty() on every call, not cached in a
            // field; because the constant is on the left of equals, a null platform simply fails
            // the test.
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.psapi.data.User) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    // getHome() and create() run inside this action, so the lookup and bean
                    // creation happen within the helper's call rather than before it.
                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserByName(username);
                        } finally {
                            // remove() runs in finally, so the created bean is released even when
                            // the business method throws; an exception from remove() itself would
                            // replace the original one.
                            home.remove();
                        }
                    }
                });
            }
            // Route for any platform other than WEBSPHERE61: the same create, call and remove
            // sequence without the helper.
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.findUserByName(username);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            // Catches every Exception from all three routes, including ServiceLocatorException
            // from getHome() and whatever the helper propagates, and throws the converted result;
            // Errors are not caught.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same three-route dispatch as findUserByName, keyed by a BigDecimal id; the id is passed
     * unchanged to whichever target is chosen, so a null id reaches the core or the bean as null.
     */
    public com.alvilin.psapi.data.User findUserById(final java.math.BigDecimal userId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).findUserById(userId);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper returns Object, hence the cast to User; a result of another type
                // fails here with ClassCastException, which the outer catch then converts.
                return (com.alvilin.psapi.data.User) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserById(userId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            // Each remote call creates and removes its own bean, so no bean instance is shared
            // between calls.
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.findUserById(userId);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Looks a group up by its name through the shared dispatch; the name is captured by the action
     * because it is final.
     */
    public com.alvilin.psapi.data.UserGroup findUserGroupByName(final String userGroupName)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).findUserGroupByName(userGroupName);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                // Cast to UserGroup because the helper's result is typed as Object.
                return (com.alvilin.psapi.data.UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserGroupByName(userGroupName);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.findUserGroupByName(userGroupName);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Group counterpart of findUserById, passing the BigDecimal group id unchanged to the chosen
     * target.
     */
    public com.alvilin.psapi.data.UserGroup findUserGroupById(final java.math.BigDecimal userGroupId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).findUserGroupById(userGroupId);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.psapi.data.UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findUserGroupById(userGroupId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.findUserGroupById(userGroupId);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes no arguments, so the anonymous action captures only the enclosing instance, through
     * which it calls getHome().
     */
    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserGroups()
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getUserGroups();
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast is to the raw Collection, so the UserGroup element type is not checked
                // at runtime; a mismatched element would fail only where a caller reads it.
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUserGroups();
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getUserGroups();
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes a persistence Filter object, unlike getUsersByFilter, which takes a String; the filter
     * is handed unchanged to the core or the bean.
     */
    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserGroupsByFilter(final com.alvilin.server.ejb.persistence.Filter filter)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getUserGroupsByFilter(filter);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            // The Filter instance is captured by the action and sent as the
                            // argument of the remote call.
                            return home.getUserGroupsByFilter(filter);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getUserGroupsByFilter(filter);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns every user the chosen target reports; like getUserGroups, its action captures
     * nothing but the enclosing instance.
     */
    public java.util.Collection<com.alvilin.psapi.data.User> getUsers()
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getUsers();
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                // Raw Collection cast again; element type User is unchecked until a caller reads
                // the elements.
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUsers();
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getUsers();
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The String filter is forwarded as is; this class does not parse or validate it on any route.
     */
    public java.util.Collection<com.alvilin.psapi.data.User> getUsersByFilter(final String filter)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getUsersByFilter(filter);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUsersByFilter(filter);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getUsersByFilter(filter);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Has no parameter, so which user is returned is decided entirely by the chosen target; on the
     * WEBSPHERE61 route the call runs inside the helper's doAsCurrentSubjectContextSensitive
     * action.
     */
    public com.alvilin.psapi.data.User getCurrentUser()
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getCurrentUser();
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.psapi.data.User) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getCurrentUser();
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getCurrentUser();
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns only the ids, as BigDecimal values, whereas getRoleUsers returns User objects for
     * the same roleId argument.
     */
    public java.util.Collection<java.math.BigDecimal> getRoleUserIds(final java.math.BigDecimal roleId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getRoleUserIds(roleId);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                // The Collection cast leaves the BigDecimal element type unchecked at runtime.
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getRoleUserIds(roleId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getRoleUserIds(roleId);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing as getRoleUserIds, but the target returns full User objects for the role.
     */
    public java.util.Collection<com.alvilin.psapi.data.User> getRoleUsers(final java.math.BigDecimal roleId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getRoleUsers(roleId);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getRoleUsers(roleId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getRoleUsers(roleId);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Maps a user id to the groups returned for it. The routing is repeated in each of the twelve
     * business methods, so a change to it must be made in every one.
     */
    public java.util.Collection<com.alvilin.psapi.data.UserGroup> getUserMemberships(final java.math.BigDecimal userId)
        throws BusinessDelegateException, com.alvilin.core.AlraNoException
    {
        try {
            if ((com.alvilin.core.TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
                return com.alvilin.core.Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", com.alvilin.client.delegate.UserGroupAPIFacadeDelegate.class).getUserMemberships(userId);
            }
            if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new java.security.PrivilegedExceptionAction() {

                    public Object run()
                        throws Exception
                    {
                        com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getUserMemberships(userId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            }
            // Plain remote route: create, call getUserMemberships, then remove in finally.
            com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface home = getHome().create();
            try {
                return home.getUserMemberships(userId);
            } finally {
                home.remove();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
