/*
 * Gives callers the process search operations (fetching the query stored for a saved search, and
 * running a query over an index range with or without extra constraints) either in-process or
 * through a remote EJB. Each public method first checks whether it runs inside the core with no
 * forced EJB call, and if so hands the call to the object the Registry returns for
 * "ProcessSearchAPICore". Otherwise it gets the home from getHome, creates a bean, makes exactly
 * one call on it and removes it in a finally block. When the platform property selects WebSphere
 * 6.1, that remote sequence runs inside WebsphereDelegateHelper. The constructors set the fields
 * once, and those fields decide which lookup path getHome takes.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.Query;
import com.alvilin.server.ejb.api.ProcessSearchAPIHome;
import com.alvilin.server.ejb.api.ProcessSearchAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ProcessSearchAPIDelegateDefault implements ProcessSearchAPIDelegate {

    private static final Logger logger = Logger.getLogger(ProcessSearchAPIDelegateDefault.class.getName());
    /**
     * JNDI provider URL, consulted by getHome only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Locator for the fallback lookup path, also passed as-is to WebsphereDelegateHelper; when
     * null, getHome falls back to ServiceLocator.getDefaultInstance().
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core shortcut is skipped so calls go through the EJB home even inside the
     * core; constructors that omit it leave it false.
     */
    private boolean forceEjbCall;
    /**
     * Lookup-name prefix that takes precedence over providerUrl and locator; for example, a scope
     * of "cell1" makes getHome look up "cell1/ejb/ProcessSearchAPI".
     */
    private String jndiScope;

    /**
     * Default constructor.
     * This performs the default service locator lookup
     */
    public ProcessSearchAPIDelegateDefault() {
    }

    /**
     * Overloaded constructor.
     * This allows the user to specify their own provider url.
     */
    public ProcessSearchAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * For Remote JNDI use
     *
     * @param providerUrl - JNDI provider URL
     * @param jndiScope - prefix for the JNDI lookup name
     * @param forceEjbCall - Force EJB Call
     */
    public ProcessSearchAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;

    }

    /**
     * Overloaded constructor that allows a service locator to be passed in
     *
     * @param serviceLocator
     */
    public ProcessSearchAPIDelegateDefault(ServiceLocator serviceLocator) {
        // providerUrl and jndiScope stay null with this constructor, so getHome is guaranteed to
        // reach the branch that uses this locator.
        this.locator = serviceLocator;
    }

    /**
     * Overloaded constructor.
     * This allows the user to specify their own provider url.
     * @param forceEjbCall
     */
    public ProcessSearchAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Overloaded constructor that allows a service locator to be passed in
     *
     * @param serviceLocator
     * @param forceEjbCall Force EJB Call
     */
    public ProcessSearchAPIDelegateDefault(ServiceLocator serviceLocator, boolean forceEjbCall) {
        this.locator = serviceLocator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Helper method to find our home object
     *
     * @throws com.alvilin.client.delegate.common.ServiceLocatorException
     *
     * @return ProcessSearchAPIHome
     */
    protected ProcessSearchAPIHome getHome() throws ServiceLocatorException {
        try {
            logger.entering(getClass().getName(), "getHome()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            // Scope wins over every other setting: a default InitialContext built from the ambient
            // JNDI environment is used, with the scope prefixed to the bean name.
            if (jndiScope != null) {
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                InitialContext jndiContext = new InitialContext();
                logger.fine("Default Initial Context Created");
                String lookupString = jndiScope + "/" + "ejb/ProcessSearchAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // The lookup result is narrowed rather than cast directly, because RMI-IIOP stubs
                // need PortableRemoteObject.narrow to become the home interface type.
                return ((ProcessSearchAPIHome) PortableRemoteObject.narrow(jndiContext.lookup(lookupString), ProcessSearchAPIHome.class));

            } else if (providerUrl != null) {
                logger.fine("Provider URL Found, value = " + providerUrl);
                Hashtable jndiProps = new Hashtable();
                // Only the provider URL is supplied; the context factory and every other setting
                // come from the default JNDI environment.
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext jndiContext = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                String lookupString = "ejb/ProcessSearchAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                return ((ProcessSearchAPIHome) PortableRemoteObject.narrow(jndiContext.lookup(lookupString), ProcessSearchAPIHome.class));
            } else {
                // Reached only when both scope and URL are null; a locator given to a constructor
                // is preferred over the default instance.
                ServiceLocator serviceLocator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
                // The narrowed home is passed through the locator's proxyEJBHome, and that result
                // is what callers receive.
                return serviceLocator.proxyEJBHome((ProcessSearchAPIHome) PortableRemoteObject.narrow(serviceLocator.lookup("ejb/ProcessSearchAPI"), ProcessSearchAPIHome.class));
            }
        } catch (NamingException ne) {
            // Only naming failures are wrapped here as ServiceLocatorException; any other
            // exception leaves getHome unchanged.
            logger.fine("Naming Exception during service locator lookup, Exception = " + ne.getMessage());
            throw new ServiceLocatorException(ne);
        } finally {
            // Runs on every exit, so the exit log line appears for returns and exceptions alike.
            logger.exiting(getClass().getName(), "getHome()");
        }
    }

    public com.alvilin.psapi.data.Query getQueryForSavedSearch(final java.lang.String savedSearchName) throws BusinessDelegateException, AlraNoException {


        try {

            // In-core shortcut: the registered core object is called directly, with no home
            // lookup, bean creation or removal.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Get the Delegate Core Object */
                return Registry.getInstance().getEjbCore("ProcessSearchAPICore", ProcessSearchAPIDelegate.class).getQueryForSavedSearch(savedSearchName);

            }
            // The platform is read from its property on every call, so changing the property
            // affects the next call without rebuilding the delegate.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.psapi.data.Query) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

                    public Object run() throws Exception {
                        // getHome runs inside run, so the lookup and create happen under the
                        // context the helper sets up, not only the business call.
                        ProcessSearchAPIInterface remote = getHome().create();
                        try {
                            return remote.getQueryForSavedSearch(savedSearchName);
                        } finally {
                            // remove sits in finally so a bean is released even when the call
                            // throws; each created bean serves exactly one call.
                            remote.remove();
                        }
                    }
                });
            } else {
                // Other platforms perform the same create, call and remove sequence without the
                // helper.
                ProcessSearchAPIInterface remote = getHome().create();
                try {
                    return remote.getQueryForSavedSearch(savedSearchName);
                } finally {
                    remote.remove();
                }
            }
        } catch (Exception ex) {
            // Every exception from the core call, lookup, create, the remote call or remove is
            // converted, so callers receive asBusinessDelegateException's result rather than the
            // raw exception.
            throw BusinessDelegateException.asBusinessDelegateException(ex);
        }


    }

    /**
     * Runs a query for a user over startIndex to endIndex with the given preferences and
     * auto-filter flag; all arguments are forwarded unchanged, and the core or remote bean
     * interprets the range.
     */
    public com.alvilin.data.api.QueryResultWithCount executeQuery(final com.alvilin.psapi.data.Query query, final ID<POType.User> userId, final int startIndex, final int endIndex, final UserPreference userPreference, final boolean autoFilterByCurrentUser) throws BusinessDelegateException, AlraNoException {


        try {

            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Get the Delegate Core Object */
                return Registry.getInstance().getEjbCore("ProcessSearchAPICore", ProcessSearchAPIDelegate.class).executeQuery(query, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);

            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper returns Object, so the result is cast back to QueryResultWithCount.
                return (com.alvilin.data.api.QueryResultWithCount) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

                    public Object run() throws Exception {
                        ProcessSearchAPIInterface remote = getHome().create();
                        try {
                            return remote.executeQuery(query, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
                        } finally {
                            // Released in finally, as in getQueryForSavedSearch, so a failed
                            // executeQuery still frees the bean.
                            remote.remove();
                        }
                    }
                });
            } else {
                ProcessSearchAPIInterface remote = getHome().create();
                try {
                    return remote.executeQuery(query, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
                } finally {
                    remote.remove();
                }
            }
        } catch (Exception ex) {
            throw BusinessDelegateException.asBusinessDelegateException(ex);
        }


    }

    /**
     * Same routing and lifecycle as the other executeQuery overload, with filterOptions forwarded
     * as the second argument to whichever target is chosen.
     */
    public com.alvilin.data.api.QueryResultWithCount executeQuery(final com.alvilin.psapi.data.Query query, final List<Constraint> filterOptions, final ID<POType.User> userId, final int startIndex, final int endIndex, final UserPreference userPreference, final boolean autoFilterByCurrentUser) throws BusinessDelegateException, AlraNoException {


        try {

            // The core object is fetched from the Registry on each call rather than held in a
            // field.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                /* Get the Delegate Core Object */
                return Registry.getInstance().getEjbCore("ProcessSearchAPICore", ProcessSearchAPIDelegate.class).executeQuery(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);

            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.data.api.QueryResultWithCount) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {

                    public Object run() throws Exception {
                        ProcessSearchAPIInterface remote = getHome().create();
                        try {
                            return remote.executeQuery(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
                        } finally {
                            // The created bean is removed even if the filtered query throws.
                            remote.remove();
                        }
                    }
                });
            } else {
                ProcessSearchAPIInterface remote = getHome().create();
                try {
                    return remote.executeQuery(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
                } finally {
                    remote.remove();
                }
            }
        } catch (Exception ex) {
            // Lookup failures arrive here already wrapped as ServiceLocatorException and are
            // converted once more.
            throw BusinessDelegateException.asBusinessDelegateException(ex);
        }


    }
}
