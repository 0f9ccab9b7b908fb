/*
 * Routes search operations (saved searches, ad hoc queries, lookups of BPD instances, tasks,
 * business data, aliases and milestone activities) to a search facade by one of three paths. Each
 * public method first checks whether it runs inside the core without forceEjbCall; if so, it calls
 * the core implementation taken from the Registry directly. Otherwise, on the WEBSPHERE61 platform
 * it runs the remote call inside WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive, and
 * on any other platform it calls the remote bean directly. Both remote paths get a home from
 * getHome, create a bean, make one call and remove the bean in a finally block. Every failure is
 * rethrown through BusinessDelegateException.asBusinessDelegateException.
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
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeHome;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class SearchAPIFacadeDelegateDefault implements SearchAPIFacadeDelegate {
    /**
     * Only getHome logs: it traces the lookup settings at FINE level and records method entry and
     * exit. The public methods write nothing to this logger.
     */
    private final static Logger logger = Logger.getLogger(SearchAPIFacadeDelegateDefault.class.getName());

    /**
     * JNDI provider URL. When it is set and jndiScope is null, getHome builds an InitialContext
     * aimed at this URL instead of asking the service locator. Null means no explicit provider.
     */
    private String providerUrl;

    /**
     * Service locator used when neither jndiScope nor providerUrl is set; a null value makes
     * getHome fall back to ServiceLocator.getDefaultInstance(). The same field is also handed to
     * doAsCurrentSubjectContextSensitive on the WEBSPHERE61 path, and there it is passed as is,
     * null included.
     */
    private ServiceLocator locator;

    /**
     * When true, calls made inside the core skip the Registry shortcut and take a remote bean
     * path. The constructors that do not take this flag leave it false.
     */
    private boolean forceEjbCall;
    
    /**
     * Prefix for a scoped JNDI name. In getHome it takes priority over both providerUrl and
     * locator. Only the three-argument constructor sets it.
     */
    private String jndiScope; 

    /**
     * Leaves every field unset, so getHome uses the default service locator and in-core calls use
     * the Registry shortcut.
     */
    public SearchAPIFacadeDelegateDefault() {
        super();
    }

    /**
     * Remote calls will look up the home through an InitialContext pointed at providerUrl. A null
     * URL makes this behave like the no-argument constructor.
     */
    public SearchAPIFacadeDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    
    /**
     * A non-null jndiScope wins over providerUrl in getHome, so providerUrl only matters here when
     * jndiScope is null.
     */
    public SearchAPIFacadeDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Supplies the locator used both for the lookup and for the WEBSPHERE61 subject wrapper.
     * providerUrl and jndiScope stay null, so getHome always reaches the locator branch.
     */
    public SearchAPIFacadeDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Same as the URL-only constructor, but a true forceEjbCall sends in-core calls over the
     * remote path too.
     */
    public SearchAPIFacadeDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl= providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Locator-based lookup, with control over whether in-core callers keep the Registry shortcut.
     */
    public SearchAPIFacadeDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    // Lookup order: scoped JNDI name, then explicit provider URL, then the service locator.
    protected SearchAPIFacadeHome getHome() throws ServiceLocatorException {
        // Each call builds a fresh context or does a fresh lookup, so no home is cached between
        // calls; every remote path in the public methods calls this once per invocation. Only
        // NamingException is translated here, into a ServiceLocatorException, which the public
        // methods then wrap again.
        try {
            // Entry is logged here and exit in the finally block, so the exit is recorded whether
            // the lookup returns or throws.
            logger.entering(this.getClass().getName(),"getHome()");
            logger.fine("JNDIScope ="+jndiScope);
            logger.fine("ProviderURL ="+providerUrl);

            if(jndiScope!=null){
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // The no-argument InitialContext takes its settings from the surrounding JNDI
                // environment, so the scoped name is resolved against that default naming service
                // and providerUrl is ignored in this branch.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For example, a jndiScope of "scopeA" gives the lookup name
                // "scopeA/ejb/SearchAPIFacade". The scope is used exactly as given: no slash is
                // trimmed or added beyond the single separator.
                String lookupString=jndiScope + "/" + "ejb/SearchAPIFacade";
                logger.fine("JNDI lookupString Value ="+lookupString);
                // PortableRemoteObject.narrow converts the looked-up stub to SearchAPIFacadeHome,
                // as RMI-IIOP requires. If the object is of another type it throws
                // ClassCastException rather than NamingException, so that failure is not caught by
                // the catch below.
                return (SearchAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), SearchAPIFacadeHome.class);        		
            }else if(providerUrl!=null){
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only PROVIDER_URL goes into the environment. Other settings, such as the initial
                // context factory, come from the standard JNDI sources: system properties and
                // resource files.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value ="+"ejb/SearchAPIFacade");
                // In this branch the unscoped name "ejb/SearchAPIFacade" is looked up on the
                // provider at providerUrl.
                return (SearchAPIFacadeHome) PortableRemoteObject.narrow(ctx.lookup("ejb/SearchAPIFacade"), SearchAPIFacadeHome.class);
            }else{
                // The local variable shadows the field. A null field falls back to the default
                // locator without storing it, so the field stays null for later calls and for the
                // WEBSPHERE61 wrapper.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // Unlike the two JNDI branches, this one passes the narrowed home through
                // locator.proxyEJBHome before returning it.
                return locator.proxyEJBHome((SearchAPIFacadeHome) PortableRemoteObject.narrow(locator.lookup("ejb/SearchAPIFacade"), SearchAPIFacadeHome.class));
            }
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // The NamingException is handed to the ServiceLocatorException constructor, and the
            // exit log still runs through the finally block.
            throw new ServiceLocatorException(e);
        }finally{
            logger.exiting(this.getClass().getName(),"getHome()");
        }
    }

    /**
     * Inside the core, it asks the Registry for the object registered as "SearchAPIFacadeCore",
     * typed as this delegate interface, and calls it directly with no JNDI lookup or bean
     * creation.
     */
    public List<SavedSearch> getSavedSearches() throws BusinessDelegateException, AlraNoException {
        try {
            // Both conditions are needed: forceEjbCall lets a caller inside the core still go
            // through the remote bean.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).getSavedSearches();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action repeats the create/call/remove sequence of the else branch, but runs
                // it through the helper with the locator. Its Object result is cast to a raw List,
                // so the element type is not checked here.
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // create() sits outside the try, so if it throws there is no bean to
                        // remove and the finally is never entered.
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getSavedSearches();
                        } finally {
                            // remove() runs even when the business call throws, so each bean
                            // created here serves exactly one call and is then released.
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.getSavedSearches();
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            // Any Exception from the three branches ends up here, including
            // ServiceLocatorException from getHome and failures of create or remove. The method
            // rethrows whatever asBusinessDelegateException returns for it.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same routing as getSavedSearches, but it calls getAllSavedSearches on the chosen target; how
     * the two lists differ is decided by the facade, not by this class.
     */
    public List<SavedSearch> getAllSavedSearches() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).getAllSavedSearches();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.getAllSavedSearches();
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.getAllSavedSearches();
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * name is final so the anonymous action can capture it. Each row of the result is a Map from
     * String to Object as the facade returns it, and the raw List cast on the WEBSPHERE61 path
     * leaves that shape unchecked.
     */
    public List<Map<String, Object>> executeSavedSearch(final String name) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).executeSavedSearch(name);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.executeSavedSearch(name);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.executeSavedSearch(name);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the facade's Query for the name unchanged. A null result passes straight through the
     * cast.
     */
    public Query findSavedSearchByName(final String name) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findSavedSearchByName(name);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Query) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findSavedSearchByName(name);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findSavedSearchByName(name);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The query is forwarded unchanged to whichever of the three targets is chosen; this class
     * does no filtering or validation.
     */
    public QueryResult executeSearch(final Query query) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).executeSearch(query);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (QueryResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.executeSearch(query);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.executeSearch(query);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Overload that forwards filterOptions as given. This class never inspects the list, so how an
     * empty or null list is handled is up to the facade.
     */
    public QueryResult executeSearch(final Query query, final List<Constraint> filterOptions) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).executeSearch(query, filterOptions);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (QueryResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.executeSearch(query, filterOptions);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.executeSearch(query, filterOptions);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same dispatch as executeSearch(Query), but it calls executeSearchUnfiltered on the chosen
     * target.
     */
    public QueryResult executeSearchUnfiltered(final Query query) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).executeSearchUnfiltered(query);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (QueryResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.executeSearchUnfiltered(query);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.executeSearchUnfiltered(query);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Two-argument form of executeSearchUnfiltered; query and filterOptions are both passed
     * through untouched.
     */
    public QueryResult executeSearchUnfiltered(final Query query, final List<Constraint> filterOptions) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).executeSearchUnfiltered(query, filterOptions);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (QueryResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.executeSearchUnfiltered(query, filterOptions);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.executeSearchUnfiltered(query, filterOptions);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * userId is forwarded only as an argument, along with query and filterOptions. On the
     * WEBSPHERE61 path the call itself still runs through doAsCurrentSubjectContextSensitive,
     * exactly as for the other methods.
     */
    public QueryResult executeSearchOnBehalfOfUser(final Query query, final List<Constraint> filterOptions, final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).executeSearchOnBehalfOfUser(query, filterOptions, userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (QueryResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.executeSearchOnBehalfOfUser(query, filterOptions, userId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.executeSearchOnBehalfOfUser(query, filterOptions, userId);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Fetches one instance by its BigDecimal id. On the WEBSPHERE61 path the Object result is cast
     * to BPDInstance, and a ClassCastException there is caught and wrapped like any other failure.
     */
    public BPDInstance findBPDInstanceById(final BigDecimal bpdInstanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findBPDInstanceById(bpdInstanceId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BPDInstance) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findBPDInstanceById(bpdInstanceId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findBPDInstanceById(bpdInstanceId);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same pattern as findBPDInstanceById, but it asks the facade for the BPD that owns the given
     * instance id.
     */
    public BPD findBPDByBPDInstanceId(final BigDecimal bpdInstanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findBPDByBPDInstanceId(bpdInstanceId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BPD) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findBPDByBPDInstanceId(bpdInstanceId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findBPDByBPDInstanceId(bpdInstanceId);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Looks up one task by its BigDecimal id. A null result from the facade is returned as null.
     */
    public Task findTaskById(final BigDecimal taskId) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findTaskById(taskId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Task) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findTaskById(taskId);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findTaskById(taskId);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the tasks of one instance, with taskSorter forwarded so the facade can order them;
     * no sorting happens here.
     */
    public List<Task> findTasksByBPDInstanceId(final BigDecimal bpdInstanceId, final ColumnSorter taskSorter) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * filterType and verbosity are plain ints forwarded without range checks, so any value reaches
     * the facade.
     */
    public List<Task> findTasksByBPDInstanceId(final BigDecimal bpdInstanceId, final ColumnSorter taskSorter, final int filterType, final int verbosity) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findTasksByBPDInstanceId(bpdInstanceId, taskSorter, filterType, verbosity);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findTasksByBPDInstanceId(bpdInstanceId, taskSorter, filterType, verbosity);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findTasksByBPDInstanceId(bpdInstanceId, taskSorter, filterType, verbosity);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * bpdIds is a raw Collection, so its element type is not checked here. It is passed to the
     * facade as is.
     */
    public Collection<BusinessData> findBusinessDataByBPDId(final Collection bpdIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findBusinessDataByBPDId(bpdIds);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findBusinessDataByBPDId(bpdIds);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findBusinessDataByBPDId(bpdIds);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Runs through the same three paths but returns nothing. On the in-core and plain remote paths
     * the void call simply completes.
     */
    public void saveSavedSearch(final String searchName, final String searchQuery, final long userId, final boolean shared) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).saveSavedSearch(searchName, searchQuery, userId, shared);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is ignored because there is nothing to return.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            home.saveSavedSearch(searchName, searchQuery, userId, shared);
                            // PrivilegedExceptionAction.run must return an Object, so null is
                            // returned after the void facade call.
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    home.saveSavedSearch(searchName, searchQuery, userId, shared);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * aliasName and maxCount are forwarded unchanged; any limit on the number of results is
     * applied by the facade.
     */
    public List<BusinessDataAlias> findSearchableBusinessDataAliases(final String aliasName, final int maxCount) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findSearchableBusinessDataAliases(aliasName, maxCount);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findSearchableBusinessDataAliases(aliasName, maxCount);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findSearchableBusinessDataAliases(aliasName, maxCount);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Resolves a type by name through the facade and returns its BusinessDataType unchanged, null
     * included.
     */
    public BusinessDataType resolveBusinessDataType(final String typeName) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).resolveBusinessDataType(typeName);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BusinessDataType) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.resolveBusinessDataType(typeName);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.resolveBusinessDataType(typeName);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns a raw List because the signature has no element type. diagramId, instanceId and
     * previewData all go to the facade together.
     */
    public List findActivitiesByMilestone(final String diagramId, final BigDecimal instanceId, final CPPreviewData previewData) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class).findActivitiesByMilestone(diagramId, instanceId, previewData);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        SearchAPIFacadeInterface home = getHome().create();
                        try {
                            return home.findActivitiesByMilestone(diagramId, instanceId, previewData);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                SearchAPIFacadeInterface home = getHome().create();
                try {
                    return home.findActivitiesByMilestone(diagramId, instanceId, previewData);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
