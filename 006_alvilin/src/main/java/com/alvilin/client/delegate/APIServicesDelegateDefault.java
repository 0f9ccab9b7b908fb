/*
 * Routes every API service call, such as tracking loads, load status, data transfer errors,
 * snapshots and user mappings, to one of three paths. Inside the core, and unless forceEjbCall is
 * set, the call goes to the APIServicesDelegate that the Registry holds under APIServicesCore.
 * Otherwise getHome finds the remote home, either through a JNDI provider URL or through a
 * ServiceLocator, and the method creates a bean, makes one call and removes the bean in a finally
 * block. On WEBSPHERE61 that create, call and remove sequence runs as a PrivilegedExceptionAction
 * passed to WebsphereDelegateHelper. Any Exception becomes a BusinessDelegateException, and only
 * the constructors set the three fields.
 */
package com.alvilin.client.delegate;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.DataTransferErrors;
import com.alvilin.server.ejb.tracking.APIServicesHome;
import com.alvilin.server.ejb.tracking.APIServicesInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class APIServicesDelegateDefault implements APIServicesDelegate {

    /**
     * When non-null, getHome builds its own InitialContext from this URL and never consults
     * locator.
     */
    private String providerUrl;
    /**
     * Null means getHome falls back to ServiceLocator.getDefaultInstance(). The field is also
     * passed as is to WebsphereDelegateHelper on the WEBSPHERE61 path, even when it is null.
     */
    private ServiceLocator locator;
    /**
     * Defaults to false. When true, every method skips the in-core Registry shortcut and goes
     * through a bean even if TWEnvironment.isInsideCore() is true.
     */
    private boolean forceEjbCall;

    /**
     * Leaves providerUrl and locator null and forceEjbCall false, so outside the core getHome uses
     * the default ServiceLocator.
     */
    public APIServicesDelegateDefault() {
    }

    /**
     * Sets only the URL; locator stays null and forceEjbCall stays false.
     */
    @SuppressWarnings("unused")
	public APIServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Uses the given locator for the lookup. A null argument behaves like the no-argument
     * constructor.
     */
    public APIServicesDelegateDefault(final ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Combines a provider URL with the forceEjbCall choice; locator stays null.
     */
    public APIServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall; // If TWEnvironment.isInsideCore() == true, DIE will not switch to local call.
    }

    /**
     * Same as the locator constructor but also sets forceEjbCall.
     */
    public APIServicesDelegateDefault(final ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;  // If TWEnvironment.isInsideCore() == true, DIE will not switch to local call.
    }

    /**
     * Resolves the remote home under the JNDI name ejb/APIServices on every call, since this class
     * caches nothing, so each delegate method pays for a lookup. A non-null providerUrl wins over
     * locator. Only a NamingException is converted here, into a ServiceLocatorException; other
     * failures propagate to the caller's catch.
     */
    protected APIServicesHome getHome() throws ServiceLocatorException {
        try {
            if (providerUrl != null) {
                // A new context is built on each call and holds only PROVIDER_URL. Any other JNDI
                // settings come from the standard environment sources, such as system properties.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                Object obj = ctx.lookup("ejb/APIServices");
                // PortableRemoteObject.narrow is used instead of a plain cast because a remote
                // lookup can return an RMI-IIOP stub that has to be narrowed to the home
                // interface.
                return (APIServicesHome) PortableRemoteObject.narrow(obj, APIServicesHome.class);
            } else {
                // An explicit locator takes priority; otherwise the shared default instance is
                // used.
                ServiceLocator sLocator = (locator == null) ? ServiceLocator.getDefaultInstance() : locator;
                // The narrowed home goes through proxyEJBHome. Callers create beans from whatever
                // proxyEJBHome returns, not from the raw narrowed object.
                return sLocator.proxyEJBHome(
                                (APIServicesHome) PortableRemoteObject.narrow(sLocator.lookup("ejb/APIServices"),
                                        APIServicesHome.class));
            }
        }
        catch (NamingException ne) {
            // Wraps naming failures from either branch, so callers see only
            // ServiceLocatorException from this method.
            throw new ServiceLocatorException(ne);
        }
    }

    /**
     * Loads a TrackingData payload and returns its LoadResult. Every method below repeats this
     * dispatch: the Registry shortcut when inside the core and not forced, otherwise a freshly
     * created bean. The WEBSPHERE61 variant wraps the same create, call and remove sequence in a
     * PrivilegedExceptionAction.
     */
    public LoadResult loadTrackingData(final TrackingData data) throws BusinessDelegateException, AlraNoException {
        try {
            // Both conditions must hold. For example, inside the core with forceEjbCall set to
            // true the test is false, so the call still goes through a bean.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Fetches the delegate registered under the key APIServicesCore. No JNDI lookup,
                // bean creation or removal happens on this path.
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                // The core delegate's result is returned as is. Its exceptions meet only the outer
                // catch.
                return coreSublet.loadTrackingData(data);
            } else {
                // The platform is checked again on every call; this object does not cache it.
                if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The create, call and remove step is packaged as a PrivilegedExceptionAction
                    // and handed, together with locator, to WebsphereDelegateHelper. The Object it
                    // returns is cast back to LoadResult.
                    return (LoadResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            // getHome is called inside run(), so the lookup and the create both
                            // happen within the helper's call, not before it.
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.loadTrackingData(data);
                            }
                            finally {
                                // The bean is removed in finally, so it is released whether
                                // loadTrackingData returns or throws.
                                home.remove();
                            }
                        }
                    });
                } else {
                    // Runs the same sequence as run(), but directly, on any platform other than
                    // WEBSPHERE61.
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.loadTrackingData(data);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            // Any Exception from either path, including a ServiceLocatorException from getHome and
            // whatever the helper or the bean throws, is passed to asBusinessDelegateException,
            // and the exception that comes back is thrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Loads a TrackingDefinition with the same three-way dispatch as loadTrackingData and returns
     * the LoadResult from whichever path handled it.
     */
    public LoadResult loadTrackingDefinition(final TrackingDefinition definition)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.loadTrackingDefinition(definition);
            } else {
                // Same platform test as in loadTrackingData, checked again on this call.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action returns whatever the bean's loadTrackingDefinition produced, and
                    // that result is cast to LoadResult.
                    return (LoadResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.loadTrackingDefinition(definition);
                            }
                            finally {
                                // Removing the bean in finally keeps each call to one bean, even
                                // when the call fails.
                                home.remove();
                            }
                        }
                    });
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.loadTrackingDefinition(definition);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            // Wraps lookup, create and call failures alike, so callers handle a single exception
            // type.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Looks up load status by a synchronization id string. The id is passed unchanged to the core
     * delegate or the bean, with no null or format check here.
     */
    public LoadTrace getLoadStatus(final String synchronizationId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.getLoadStatus(synchronizationId);
            } else {
                // Only the WEBSPHERE61 value selects the helper path; every other platform value
                // takes the direct path below.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // Cast to LoadTrace, the declared return type of this overload.
                    return (LoadTrace) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.getLoadStatus(synchronizationId);
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    // Direct path for the string overload, with one bean per call as elsewhere.
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.getLoadStatus(synchronizationId);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    
    /**
     * Overload keyed by a typed LoadTrace ID instead of the synchronization id string. The
     * dispatch is identical, and the ID object is passed through untouched.
     */
    public LoadTrace getLoadStatus(final ID<POType.Perf.LoadTrace> loadTraceId)
    	throws BusinessDelegateException, AlraNoException {
        try {
        	if (TWEnvironment.isInsideCore() && !forceEjbCall) {
    			@SuppressWarnings({"RedundantCast","unchecked"})
    			APIServicesDelegate coreSublet = Registry.getInstance()
    				.getEjbCore("APIServicesCore", APIServicesDelegate.class);
    			return coreSublet.getLoadStatus(loadTraceId);
        	} else {
    	        if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
    	            return (LoadTrace) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
    	                    new PrivilegedExceptionAction() {
    	                        // run() reads loadTraceId from the enclosing method, which is why
    	                        // the parameter is final. The same holds for the parameters of the
    	                        // other methods.
    	                        public Object run() throws Exception {
    	                            APIServicesInterface home = getHome().create();
    	                            try {
    	                                return home.getLoadStatus(loadTraceId);
    	                            }
    	                            finally {
    	                                home.remove();
    	                            }
    	                        }
    	                    });
    	        } else {
    	            APIServicesInterface home = getHome().create();
    	            try {
    	                return home.getLoadStatus(loadTraceId);
    	            }
    	            finally {
    	                home.remove();
    	            }
    	        }
        	}
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the maximum column count that the core delegate or bean reports for a type name. The
     * type string is not checked here.
     */
    public int getMaxColumnsForType(final String type) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.getMaxColumnsForType(type);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // doAsCurrentSubjectContextSensitive returns Object, so the result is cast to
                    // Integer and auto-unboxed to int. A null result would raise a
                    // NullPointerException at this point, and the catch below wraps it too.
                    return (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.getMaxColumnsForType(type);
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.getMaxColumnsForType(type);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the database reserved words as a raw Set, exactly as the core delegate or bean
     * produced it. This class neither copies nor filters the set.
     */
    public Set getDatabaseReservedWords() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.getDatabaseReservedWords();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.getDatabaseReservedWords();
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.getDatabaseReservedWords();
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Fetches data transfer errors for the window from fromRow to toRow. This class does no bounds
     * or order check, so a fromRow greater than toRow reaches the service unchanged.
     */
    public DataTransferErrors getDataTransferErrors(final int fromRow, final int toRow)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.getDataTransferErrors(fromRow, toRow);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's Object result is cast to DataTransferErrors.
                    return (DataTransferErrors) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.getDataTransferErrors(fromRow, toRow);
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.getDataTransferErrors(fromRow, toRow);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Schedules the listed error ids for reprocessing and returns the service's int result. A null
     * or empty list is forwarded as is.
     */
    public int scheduleErrorsForReprocessing(final List errorIds)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.scheduleErrorsForReprocessing(errorIds);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // Same Integer cast and unboxing as in getMaxColumnsForType.
                    return (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.scheduleErrorsForReprocessing(errorIds);
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.scheduleErrorsForReprocessing(errorIds);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Schedules every error for reprocessing and returns the service's int result. This is the
     * only scheduling call with no argument for run() to capture.
     */
    public int scheduleAllErrorsForReprocessing()
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.scheduleAllErrorsForReprocessing();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.scheduleAllErrorsForReprocessing();
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.scheduleAllErrorsForReprocessing();
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Deletes the errors whose ids are listed and returns the service's int result. The raw List
     * is sent without being checked or copied.
     */
    public int deleteErrors(final List errorIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.deleteErrors(errorIds);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.deleteErrors(errorIds);
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });                    
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.deleteErrors(errorIds);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Deletes all errors through the same dispatch. Nothing here limits which errors are affected;
     * the list-based variant is deleteErrors.
     */
    public int deleteAllErrors() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.deleteAllErrors();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.deleteAllErrors();
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });                      
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.deleteAllErrors();
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Asks whether representation actions are pending. On WEBSPHERE61 the result is cast to
     * Boolean and unboxed, so a null result raises a NullPointerException that is wrapped like any
     * other failure.
     */
    public boolean areRepresentationActionsPending() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.areRepresentationActionsPending();
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.areRepresentationActionsPending();
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });                      
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.areRepresentationActionsPending();
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Loads tasks for a system ID and a collection of task euids, and returns the raw Map from the
     * core delegate or bean. Both arguments are final so that the anonymous action can capture
     * them.
     */
    public Map loadTasksByEuid(final ID systemId, final Collection taskEuids)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                return coreSublet.loadTasksByEuid(systemId, taskEuids);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's Object result is cast to Map without any check of its key or
                    // value types.
                    return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                return home.loadTasksByEuid(systemId, taskEuids);
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });                     
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        return home.loadTasksByEuid(systemId, taskEuids);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Saves a set of user mappings for a system. The argument order here is the set first and then
     * the system ID, the reverse of loadTasksByEuid.
     */
    public void saveUserMappings(final Set userMappings, final ID systemId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                // The in-core call returns nothing, so control falls through to the end of the try
                // block.
                coreSublet.saveUserMappings(userMappings, systemId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's result is discarded because this method returns void.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            APIServicesInterface home = getHome().create();
                            try {
                                home.saveUserMappings(userMappings, systemId);
                                // run() must return an Object; null is returned because
                                // saveUserMappings yields nothing.
                                return null;
                            }
                            finally {
                                home.remove();
                            }
                        }
                    });                      
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        home.saveUserMappings(userMappings, systemId);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Archives the snapshot with the given typed ID. No path returns a result, so success shows
     * only as the absence of a BusinessDelegateException.
     */
    public void archiveSnapshot(final ID<POType.Perf.Snapshot> snapshotId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                @SuppressWarnings({"RedundantCast","unchecked"})
                APIServicesDelegate coreSublet = Registry.getInstance()
                        .getEjbCore("APIServicesCore", APIServicesDelegate.class);
                coreSublet.archiveSnapshot(snapshotId);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                         public Object run() throws Exception {
                              APIServicesInterface home = getHome().create();
                                try {
                                     home.archiveSnapshot(snapshotId);
                                     // Returns null only to meet run()'s Object return type.
                                     return null;
                                }
                                finally {
                                     home.remove();
                                 }
                        }
                    });                      
                } else {
                    APIServicesInterface home = getHome().create();
                    try {
                        home.archiveSnapshot(snapshotId);
                    }
                    finally {
                        home.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Restores a snapshot by typed ID through the same void dispatch as archiveSnapshot,
     * discarding the helper's result.
     */
    public void restoreSnapshot(final ID<POType.Perf.Snapshot> snapshotId)
	    throws BusinessDelegateException, AlraNoException {
	try {
	    if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		@SuppressWarnings({"RedundantCast","unchecked"})
		APIServicesDelegate coreSublet = Registry.getInstance()
			.getEjbCore("APIServicesCore", APIServicesDelegate.class);
		coreSublet.restoreSnapshot(snapshotId);
	    } else {
		if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
		                                APIServicesInterface home = getHome().create();
		                                try {
		                                    home.restoreSnapshot(snapshotId);
		                                    return null;
		                                }
		                                finally {
		                                    home.remove();
		                                }
		                            }
		                       });                      
		} else {
		    APIServicesInterface home = getHome().create();
		    try {
		        home.restoreSnapshot(snapshotId);
		    }
		    finally {
				// The bean is removed in finally, before any exception from restoreSnapshot
				// reaches the catch below.
				home.remove();
		    }
		}
	    }
	 }
	 catch(Exception e){
		// Any Exception, including a ServiceLocatorException from getHome, leaves this method only
		// after passing through asBusinessDelegateException.
		throw BusinessDelegateException.asBusinessDelegateException(e);
	 }
    }
}
