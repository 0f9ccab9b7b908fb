/*
 * Client-side delegate for the export/import service, routing each operation (model import,
 * export, dependency lookup, name and id listing, reports, status reports, package export) to one
 * of four paths. Every public method checks the routes in the same order: HTTP tunneling through
 * the REST helper, then the in-process core delegate from the registry, then a WebSphere 6.1 call
 * wrapped in the current subject context, and finally a plain EJB stub call. The two EJB paths
 * share one remote stub that getStub looks up and caches per instance. Any exception on any path
 * is converted by BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.expimp.ExportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.ejb.expimp.ExportImportServiceHome;
import com.alvilin.server.ejb.expimp.ExportImportServiceInterface;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The constructors only store connection settings; no lookup happens until the first call that
 * needs getStub. Fields left unset stay null, and forceEjbCall defaults to false.
 */
public class ExportImportServiceDelegateDefault implements ExportImportServiceDelegate {
    private static final Logger logger = Logger.getLogger(ExportImportServiceDelegateDefault.class.getName());

    /**
     * Set by three constructors; getStub uses it only when jndiScope is null.
     */
    private String providerUrl;
    /**
     * Used for the locator path of getStub, and passed as is to the tunneling and WebSphere
     * helpers, even when null.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core shortcut is skipped, so a caller inside the core still goes through
     * the tunneling check and then an EJB stub.
     */
    private boolean forceEjbCall;
    /**
     * Takes precedence over providerUrl in getStub, so the three-argument constructor's
     * providerUrl has no effect on stub lookup while a scope is set.
     */
    private String jndiScope;
    /**
     * Holds the exact object (scope string, provider URL string or locator) whose lookup produced
     * cachedStub, and is compared by identity to decide whether the cache is still valid.
     */
    private Object cacheContext; 
    /**
     * Remote stub from the last successful lookup; paired with cacheContext and only read or
     * written inside the synchronized getStub.
     */
    private ExportImportServiceInterface cachedStub;
    
    /**
     * No settings: getStub falls through to ServiceLocator.getDefaultInstance().
     */
    public ExportImportServiceDelegateDefault(){        
    }

    public ExportImportServiceDelegateDefault(String providerUrl){
        this.providerUrl = providerUrl;
    }
    /**
     * Only constructor that sets jndiScope; the stub is then looked up as
     * "<jndiScope>/ejb/ExportImportService" in the default initial context.
     */
    public ExportImportServiceDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall){
    	this.providerUrl = providerUrl;
    	this.jndiScope = jndiScope;
    	this.forceEjbCall = forceEjbCall;
    }

    /**
     * The given locator replaces the default one in getStub.
     */
    public ExportImportServiceDelegateDefault(ServiceLocator locator){
        this.locator = locator;
    }

    public ExportImportServiceDelegateDefault(String providerUrl, boolean forceEjbCall){
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public ExportImportServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall){
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the cached stub when cacheContext is the same object as the setting in use,
     * otherwise performs a JNDI lookup, narrows the result to the home interface, calls create()
     * and caches the new stub. Synchronized so concurrent callers never see a stub paired with the
     * wrong cacheContext or run two lookups at once. Naming, create and remote failures all
     * surface as ServiceLocatorException.
     */
    protected synchronized ExportImportServiceInterface getStub()
            throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" +this.jndiScope);
        	logger.fine("ProviderURL =" +this.providerUrl);

        	// The branches are tried in the order scope, provider URL, locator, so exactly one
        	// source of the stub is used per call.
        	if(this.jndiScope != null){
                // Identity check works because cacheContext is assigned this same field reference
                // on a successful lookup: with jndiScope set, the first call finds cacheContext
                // null and looks up, and the second finds the same reference and returns the
                // cached stub.
                if(this.jndiScope == cacheContext){
                    return cachedStub;
                }
        		logger.fine("JNDI Scope Found, value = "+ jndiScope);
                InitialContext ctx = new InitialContext();
        		logger.fine("Default Initial Context Created");
            	// With scope "S" the name looked up is "S/ejb/ExportImportService".
            	String lookupString = jndiScope + "/" + "ejb/ExportImportService";
                logger.fine("JNDI lookupString Value =" + lookupString);
            	// narrow converts the looked-up object to the home interface as RMI-IIOP requires,
            	// and create() yields the remote service stub.
            	cachedStub = ((ExportImportServiceHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ExportImportServiceHome.class)).create();
            	// Recorded only after create() succeeds, so a failed lookup leaves the previous
            	// pair intact and the next call retries.
            	cacheContext = jndiScope;
                return cachedStub;
        	} else if(this.providerUrl != null){
                if(this.providerUrl == cacheContext){
                    return cachedStub;
                }
            	logger.fine("Provider URL Found, value = "+ providerUrl);
        		// A fresh initial context pointed at the given provider URL; only the provider URL
        		// property is set, so other JNDI settings come from the environment.
        		Hashtable <String,String> jndiProps = new Hashtable<String,String>();
        		jndiProps.put(javax.naming.Context.PROVIDER_URL, this.providerUrl);
        		InitialContext ctx = new InitialContext(jndiProps);
        		logger.fine("Initial Context Created with jndi property Map created.");
            	logger.fine("JNDI lookupString Value =" + "ejb/ExportImportService");
            	// Unlike the scope branch, the name is not prefixed here.
            	cachedStub = ((ExportImportServiceHome) PortableRemoteObject.narrow(ctx.lookup("ejb/ExportImportService"), ExportImportServiceHome.class)).create();
            	cacheContext = providerUrl;
                return cachedStub;
        	} else {

                // Re-resolved on each call when no locator was injected, so the cache check below
                // compares against whatever getDefaultInstance returns at that moment.
                ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
                // A different locator instance than the one cached forces a new lookup and
                // replaces the stub.
                if(locator == cacheContext){
                    return cachedStub;
                }
                // The narrowed home is passed through the locator's proxyEJBHome before create(),
                // which only this branch does.
                cachedStub = locator.proxyEJBHome(
                        (ExportImportServiceHome) PortableRemoteObject.narrow(locator.lookup("ejb/ExportImportService"),
                                ExportImportServiceHome.class)).create();
                cacheContext = locator;
                return cachedStub;
            }

        } catch (NamingException e) {
        	// The three handlers log and wrap their exception the same way, keeping the cause
        	// inside the ServiceLocatorException.
        	logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
        	logger.fine("Naming Exception during service locator lookup, Exception = "+ e.getMessage());
            throw new ServiceLocatorException(e);
        } finally { 
        	// Runs on every exit, including the early cache returns, so entering and exiting log
        	// entries stay paired.
        	logger.exiting(this.getClass().getName(), "getStub()");  	
        }
    }

    /**
     * Imports a model through whichever route applies. The remaining public methods follow the
     * same four-step routing with their own arguments and return cast.
     */
    public ImportResult importModel(final VersioningContext context, final TWImportInfo importInfo) throws BusinessDelegateException, AlraNoException {
        try {
            // Tunneling is checked first, so it wins even inside the core or when forceEjbCall is
            // set.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // paramObjects and parameterTypes must stay aligned: each type name is the
                // declared parameter type at the same position, and they are passed with the
                // interface and method names to the REST helper.
                Object[] paramObjects = {context, importInfo};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.expimp.TWImportInfo"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "importModel", parameterTypes, paramObjects);
                return (ImportResult) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core object is fetched from the registry on each call and is itself an
                // ExportImportServiceDelegate, so the same method is called on it directly.
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.importModel(context, importInfo) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                // The anonymous action runs under the current subject context via the helper, and
                // the stub lookup happens inside the action so that it too runs in that context.
                return (ImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.importModel(context, importInfo);
                    }
                });
            } else {
                // Default path for other platforms: plain stub call on the calling thread.
                ExportImportServiceInterface stub = getStub();
                return stub.importModel(context, importInfo);
            }
        } catch (Exception e) {
            // Catches everything, including AlraNoException and ServiceLocatorException, and hands
            // it to asBusinessDelegateException, whose result is thrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * Imports from a file name using branch details, returning the resulting versioning context;
     * routed the same way as importModel.
     */
    public VersioningContext import60Model(final BranchCreationDetails branchDetails,  final String importFile) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {branchDetails, importFile};
                // The file argument travels as a plain String through tunneling, so the caller's
                // path is sent to the remote side as given.
                String[] parameterTypes = {"com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "import60Model", parameterTypes, paramObjects);
                return (VersioningContext) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.import60Model(branchDetails, importFile) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.import60Model(branchDetails, importFile);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.import60Model(branchDetails, importFile);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Exports the content described by exportInfo from the given versioning context; result is
     * cast from the tunneling or WebSphere helper's Object return.
     */
    public ExportResult export(final VersioningContext context, final ExportInfo exportInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, exportInfo};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.expimp.ExportInfo"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "export", parameterTypes, paramObjects);
                return (ExportResult) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.export(context, exportInfo) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (ExportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.export(context, exportInfo);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.export(context, exportInfo);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * Returns an ExportInfo from the service's dependency lookup, using the same routing and
     * exception wrapping as export.
     */
    public ExportInfo findExportDependencies(final VersioningContext context, final ExportInfo exportInfo) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, exportInfo};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.expimp.ExportInfo"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "findExportDependencies", parameterTypes, paramObjects);
                return (ExportInfo) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.findExportDependencies(context, exportInfo) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (ExportInfo) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.findExportDependencies(context, exportInfo);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.findExportDependencies(context, exportInfo);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * Returns a raw Set of names for the given persistent-object type; the element type is
     * whatever the service returns, unchecked here.
     */
    public Set getNamesForType(final VersioningContext context, final POType type) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, type};
                // POType is declared by its full class name so the tunneled call matches this
                // two-argument signature.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.POType"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "getNamesForType", parameterTypes, paramObjects);
                return (Set) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.getNamesForType(context, type) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.getNamesForType(context, type);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.getNamesForType(context, type);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * Same shape as getNamesForType but calls getExternalIdsForType on each route.
     */
    public Set getExternalIdsForType(final VersioningContext context, final POType type) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, type};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.POType"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "getExternalIdsForType", parameterTypes, paramObjects);
                return (Set) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.getExternalIdsForType(context, type) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.getExternalIdsForType(context, type);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.getExternalIdsForType(context, type);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * Passes the processIds list through unchanged and returns the service's raw List; element
     * types are not checked here.
     */
    public List basicReport(final VersioningContext context, final List processIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, processIds};
                // The declared type is java.util.List rather than the runtime class of processIds,
                // matching the interface signature.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "basicReport", parameterTypes, paramObjects);
                return (List) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.basicReport(context, processIds) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.basicReport(context, processIds);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.basicReport(context, processIds);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * The only void operation: results from the tunneling and WebSphere helpers are ignored, and
     * completing without an exception is the only success signal.
     */
    public void sendStatusReport(final StatusObject obj) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {obj};
                String[] parameterTypes = {"com.alvilin.expimp.status.StatusObject"};
                // Return value of the tunneled call is discarded.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "sendStatusReport", parameterTypes, paramObjects);
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                coreDelegate.sendStatusReport(obj) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                // PrivilegedExceptionAction must return a value, hence the null after the stub
                // call.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        stub.sendStatusReport(obj);
                        return null;
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                stub.sendStatusReport(obj);
            }
            // Reached after whichever branch ran; exceptions from any branch skip it and go to the
            // catch below.
            return;
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

    /**
     * Exports a package together with its toolkit descriptors; the collection is handed on as
     * given on every route.
     */
    public ExportImportPackage exportWithDependencies(final PackageDescriptor descriptor, final Collection<PackageDescriptor> toolkitDescriptors) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {descriptor, toolkitDescriptors};
                // The generic Collection is described only as java.util.Collection, since the
                // element type is not part of the runtime signature.
                String[] parameterTypes = {"com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor", "java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ExportImportServiceDelegate", "exportWithDependencies", parameterTypes, paramObjects);
                return (ExportImportPackage) objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ExportImportServiceDelegate coreDelegate = Registry.getInstance().getEjbCore("ExportImportServiceCore", ExportImportServiceDelegate.class);
                return coreDelegate.exportWithDependencies(descriptor, toolkitDescriptors) ;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ExportImportServiceInterface stub = getStub();
                        return stub.exportWithDependencies(descriptor, toolkitDescriptors);
                    }
                });
            } else {
                ExportImportServiceInterface stub = getStub();
                return stub.exportWithDependencies(descriptor, toolkitDescriptors);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } 
    }

}
